/*
 * Records each delivery of this broadcast as a "ShareSheet 2" debug log entry and a "Result -
 * ShareSheet 2" event in Flurry and Amplitude, ignoring the intent's contents.
 */
package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

public class MyBroadcastReceiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context);

        Log.d("A", "ShareSheet 2");
        FlurryAgent.logEvent("Result - ShareSheet 2");
        Amplitude.getInstance().logEvent("Result - ShareSheet 2");
    }
}
