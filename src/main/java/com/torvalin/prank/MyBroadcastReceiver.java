package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

/**
 * Logs that the share sheet returned a choice; the chosen component is read but never used.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context);

        ComponentName component = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        FlurryAgent.logEvent("Result - ShareSheet");
        Amplitude.getInstance().logEvent("Result - ShareSheet");
    }
}
