/*
 * Checks what a launch does before and just after the splash. A stored session language decides
 * the route once the splash delay ends: with none the user counts as new and gets Welcome, with
 * one they reach the side panel with Home in the centre. The first launch also sets session flags,
 * copies the prank.sqlite database and draws an analytics bucket that later launches keep.
 * Analytics are read back from the Amplitude event list recorded during the run.
 */
package com.torvalin.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITSidePanelFragment;
import com.teldavo.utils.SharedPrefrenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The start, the splash routing and the first-run data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context context;

    @Before
    public void setUp() {
        AppHost.boot();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startShowsSplashWithChannelAndSavedLanguage() {
        // A saved APP_LANGUAGE_NEW value of FR must switch both the activity resources and the JVM
        // default locale to fr at launch.
        SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE_NEW", "FR");

        CITScreen activity = AppHost.launch();

        assertTrue(AppHost.screen(activity) instanceof Splash1);
        AppHost.view(activity, "MAIN_VIEW_splash1");
        // The Spell_Test notification channel must exist once the splash is up.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("Spell_Test"));
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    public void newUserGoesToWelcomeAfterTheSplashDelay() {
        CITScreen activity = AppHost.launch();

        // At 900 ms the splash is still shown and by 1100 ms Welcome is, so the switch falls
        // between those two times.
        AppHost.idle(900);
        assertTrue(AppHost.screen(activity) instanceof Splash1);
        AppHost.idle(200);

        assertTrue(AppHost.screen(activity) instanceof Welcome);
        AppHost.view(activity, "BUTTON5");
        assertEquals("1", CITCoreActivity.getSessionValue(context, "newuser"));
    }

    /**
     * Any stored session language marks a returning user, which the app records as newuser 0.
     */
    @Test
    public void returningUserGoesToTheSidePanelWithHomeInTheCentre() {
        CITCoreActivity.saveSessionValue(context, "language", "DE", false);

        CITScreen activity = AppHost.launch();
        AppHost.idle(1100);

        assertEquals("cit_side_panel", activity.getCurrentScreenName());
        assertTrue(AppHost.screen(activity) instanceof Home);
        assertTrue(activity.getSidePanel().getCenterFragment() instanceof Home);
        AppHost.view(activity, "gridview");
        assertEquals("0", CITCoreActivity.getSessionValue(context, "newuser"));
        assertEquals("Splash - Screen Loaded", lastAmplitudeEvent());
    }

    /**
     * The first launch sets resetdb and ratingdummy to 1 and copies the database file into place.
     */
    @Test
    public void firstRunCopiesTheDatabaseAndKeepsItsValuesAcrossLaunches() {
        AppHost.launch();

        assertEquals("1", CITCoreActivity.getSessionValue(context, "resetdb"));
        assertEquals("1", CITCoreActivity.getSessionValue(context, "ratingdummy"));
        assertTrue(context.getDatabasePath("prank.sqlite").exists());
        // The bucket is stored as text, and its parsed value must lie from 1 to 10.
        String bucket = CITCoreActivity.getSessionValue(context, "amplitude");
        int value = Integer.parseInt(bucket);
        assertTrue(value >= 1 && value <= 10);

        // A second launch must reuse the stored bucket instead of drawing a new one.
        AppHost.launch();
        assertEquals(bucket, CITCoreActivity.getSessionValue(context, "amplitude"));
    }

    /**
     * Returns the type of the newest recorded event and needs at least one event, since an empty
     * list makes the index -1.
     */
    private static String lastAmplitudeEvent() {
        java.util.List<Amplitude.Event> events = Amplitude.getInstance().events;
        return events.get(events.size() - 1).type;
    }
}
