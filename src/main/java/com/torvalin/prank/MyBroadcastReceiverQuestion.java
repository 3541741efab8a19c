/*
 * Logs a share-sheet event for the question flow and attaches the current "ratingdummy" session
 * value as the Case property of the Amplitude event.
 */
package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBroadcastReceiverQuestion extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context);

        Log.d("A", "Question");
        final JSONObject obj = new JSONObject();
        try {
            // String.valueOf turns a missing session value into the text "null". If put fails,
            // both events are still sent and the Amplitude event gets an empty property object.
            obj.put("Case", String.valueOf(CITCoreActivity.getSessionValue(context, "ratingdummy")));
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        FlurryAgent.logEvent("Question - ShareSheet");
        Amplitude.getInstance().logEvent("Question - ShareSheet", obj);
    }
}
