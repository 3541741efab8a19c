package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

/**
 * Receives the chooser callback after the user picks a share target for a sticker and records one
 * analytics event per pick.
 */
public class MyBroadcastReceiverSticker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        // The chosen component is read but never used, so which app received the sticker is not
        // logged.
        ComponentName comp = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

        String SheetMessage = "Sticker - ShareSheet";

        FlurryAgent.logEvent(SheetMessage);

        Amplitude.getInstance().logEvent(SheetMessage);

    }
}
