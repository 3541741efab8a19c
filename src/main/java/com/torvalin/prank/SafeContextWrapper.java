package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Adds RECEIVER_NOT_EXPORTED on API 33 and above, so receivers registered through this wrapper
 * accept only broadcasts from this app, unless the caller asks for RECEIVER_EXPORTED.
 */
public class SafeContextWrapper extends ContextWrapper {

    public SafeContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The caller's flags are OR-ed in; the not-exported bit is added on API 33 and above
            // unless the caller asks for RECEIVER_EXPORTED.
            int notExported = (flags & Context.RECEIVER_EXPORTED) == 0 ? Context.RECEIVER_NOT_EXPORTED : 0;
            return super.registerReceiver(receiver, filter, notExported | flags);
        } else {
            return super.registerReceiver(receiver, filter, flags);
        }
    }
}
