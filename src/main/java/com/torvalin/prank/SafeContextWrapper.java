package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Adds RECEIVER_NOT_EXPORTED on API 33 and above, so receivers registered through this wrapper
 * accept only broadcasts from this app.
 */
public class SafeContextWrapper extends ContextWrapper {

    public SafeContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {

        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {

        if (Build.VERSION.SDK_INT >= 33) {
            // The caller's flags are OR-ed in, so the not-exported bit is always added on API 33
            // and above.
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED | flags);
        } else {
            return super.registerReceiver(receiver, filter, flags);
        }
    }
}
