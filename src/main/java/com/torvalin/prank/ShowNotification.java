/*
 * Background work that posts one notification with a randomly picked title and body, then records
 * which pair was shown. It builds a tap intent to CITScreen and wraps it in a PendingIntent. It
 * then draws an index from 0 to 18 that selects matching entries in the title and body arrays and
 * posts the notification. Finally it saves that index to the session and logs it to Amplitude, and
 * it returns success every time.
 */
package com.torvalin.prank;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotification extends Worker {
    public ShowNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {



        Intent intentNotify = new Intent(this.getApplicationContext(), CITScreen.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK makes
        // a tap open CITScreen on a fresh task.
        intentNotify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This extra marks the launch as coming from a notification tap.
        intentNotify.putExtra("Notification", "Clicked");


        PendingIntent contentIntent;
        // From API 31 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // passed there; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intentNotify, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intentNotify, 0);
        }

        Random generator = new Random();
        // nextInt(19) yields 0 to 18, and the same i indexes both arrays. Each array therefore
        // needs at least 19 entries or the lookup throws. For example, i = 4 pairs the fifth title
        // with the fifth body.
        int i = generator.nextInt(19);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.getApplicationContext(), "Spell_Test")
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle(this.getApplicationContext().getResources().getStringArray(R.array.notification_title)[i])
                        .setContentText(this.getApplicationContext().getResources().getStringArray(R.array.notification_body)[i])
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
        // The fixed id 9 makes each new notification replace one still showing with that id
        // instead of stacking.
        notificationManager.notify(9, mBuilder.build());


        if (this.getApplicationContext() != null) {

            CITCoreActivity.saveSessionValue(this.getApplicationContext(), "notification_number", String.valueOf(i), false);

            JSONObject eventProperties = new JSONObject();
            try {
                // NotificationLanguage joins the stored language with the index, so a language of
                // "en" with i = 4 gives "en4". If a put throws, the event is still logged with
                // whatever properties were added before it.
                eventProperties.put("Notification", String.valueOf(i))
                        .put("NotificationLanguage", CITCoreActivity.getSessionValue(this.getApplicationContext(), "language") + i)
                        .put("Language", CITCoreActivity.getSessionValue(this.getApplicationContext(), "language"));

            } catch (JSONException e) {
                System.err.println("Invalid JSON");
                e.printStackTrace();
            }
            Amplitude.getInstance().logEvent("Notification", eventProperties);
        }

        Log.d("Notification", "Triggered");
        return Result.success();

    }
}
