/*
 * Tests the daily notification scheduled through WorkManager and the flags a push-notification
 * launch sets. The first test installs a synchronous test WorkManager before launching. It walks
 * the path that schedules the unique work, then uses the TestDriver to mark its delays met, which
 * runs the worker and posts the notification. Its content intent is launched to check the click
 * flag. The second test launches with the push extra and checks both the splash argument and the
 * session flag, then repeats the launch with the history flag set.
 */
package com.torvalin.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The daily notification and the launch from a push notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Context context;

    @Before
    public void setUp() {
        AppHost.boot();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Keeps only ENQUEUED entries of the unique work "notification"; entries in any other state
     * are dropped, so the size check counts pending schedules only.
     */
    private List<WorkInfo> scheduled() throws Exception {
        List<WorkInfo> enqueued = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosForUniqueWork("notification").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                enqueued.add(info);
            }
        }
        return enqueued;
    }

    @Test
    public void dailyWorkPostsANotificationWhoseTapOpensTheApp() throws Exception {
        // Has to come before launch, because the flow below enqueues the work; the synchronous
        // executor runs enqueueing and the worker on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        CITScreen activity = AppHost.launchPastSplash();
        AppHost.tap(activity, "BUTTON5");
        // This grid's id is gridView, not Home's gridview; cell 7 here is the choice that
        // schedules the work.
        AppHost.tapCell(activity, "gridView", 7);

        List<WorkInfo> work = scheduled();
        assertEquals(1, work.size());
        WorkInfo info = work.get(0);
        assertTrue(info.getTags().contains("notification"));
        // The first run is 24 h out, then it repeats every day: 86,400,000 ms for both.
        assertEquals(TimeUnit.HOURS.toMillis(24), info.getInitialDelayMillis());
        assertEquals(TimeUnit.DAYS.toMillis(1), info.getPeriodicityInfo().getRepeatIntervalMillis());

        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
        // Marking both delays met makes the test driver run the periodic worker now, which posts
        // exactly one notification.
        driver.setInitialDelayMet(info.getId());
        driver.setPeriodDelayMet(info.getId());

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Spell_Test", notification.getChannelId());
        // The worker saves the index it picked; title and body come from that same index of the
        // two string arrays.
        int number = Integer.parseInt(CITCoreActivity.getSessionValue(context, "notification_number"));
        assertEquals(context.getResources().getStringArray(R.array.notification_title)[number],
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getResources().getStringArray(R.array.notification_body)[number],
                notification.extras.getString(Notification.EXTRA_TEXT));

        // The PendingIntent's saved intent targets CITScreen, and launching it must set
        // notification_click to "1".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CITScreen.class.getName(), tap.getComponent().getClassName());
        AppHost.launch(tap);
        assertEquals("1", CITCoreActivity.getSessionValue(context, "notification_click"));
    }

    @Test
    public void pushLaunchSetsTheFlagAndTellsTheSplashUnlessFromHistory() {
        CITScreen activity = AppHost.launch(new Intent().putExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1"));
        // The splash fragment receives app-launched-from-notification as true in its arguments.
        assertTrue(AppHost.screen(activity).getArguments().getBoolean("app-launched-from-notification"));
        assertEquals("1", CITCoreActivity.getSessionValue(context, "APP_LUNCHES_WITH_PUSH_NOTIFICATION"));

        // Cleared so the second launch is judged on its own.
        CITCoreActivity.removeSessionValue(context, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY makes the launch ignore the extra: the argument is
        // false and both session values read back empty.
        Intent fromHistory = new Intent().putExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1")
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        CITScreen again = AppHost.launch(fromHistory);
        assertFalse(AppHost.screen(again).getArguments().getBoolean("app-launched-from-notification"));
        assertEquals("", CITCoreActivity.getSessionValue(context, "APP_LUNCHES_WITH_PUSH_NOTIFICATION"));
        assertEquals("", CITCoreActivity.getSessionValue(context, "notification_click"));
    }
}
