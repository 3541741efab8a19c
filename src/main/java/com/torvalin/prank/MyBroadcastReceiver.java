package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

/**
 * Logs that the share sheet returned a choice; which app was chosen is not logged.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context);

        FlurryAgent.logEvent("Result - ShareSheet");
        Amplitude.getInstance().logEvent("Result - ShareSheet");
    }
}
