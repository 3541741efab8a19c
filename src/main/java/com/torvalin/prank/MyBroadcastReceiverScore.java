package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

/**
 * Logs the share-sheet result for the score screen; which app was chosen is not reported.
 */
public class MyBroadcastReceiverScore extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context);

        FlurryAgent.logEvent("Score - ShareSheet");
        Amplitude.getInstance().logEvent("Score - ShareSheet");
    }
}
