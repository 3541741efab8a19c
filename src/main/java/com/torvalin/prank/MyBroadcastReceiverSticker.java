/*
 * Receives a broadcast and records it as the "Sticker - ShareSheet" event in both Flurry and
 * Amplitude; nothing in the intent is read.
 */
package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

public class MyBroadcastReceiverSticker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The Facebook logger is created here but is neither kept nor used to log anything.
        AppEventsLogger.newLogger(context);

        String sheetMessage = "Sticker - ShareSheet";

        FlurryAgent.logEvent(sheetMessage);

        Amplitude.getInstance().logEvent(sheetMessage);

    }
}
