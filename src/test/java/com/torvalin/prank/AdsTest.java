/*
 * Checks the exit flow and the launch-time ad, push and analytics calls. Each test drives the
 * launcher activity through AppHost and reads the counts and session values those calls leave
 * behind. A test boots the host, launches a user (a returning user lands on Home) and then
 * compares interstitial counts against a baseline taken after launch, so entries SHOWN already
 * holds do not matter. Time is simulated: AppHost.idle moves the main looper's clock, so delayed
 * posts run at exact, repeatable moments.
 */
package com.torvalin.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.amplitude.api.Amplitude;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.onesignal.OneSignal;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back and exit, and what the start, Welcome and the result screen ask of the ads and analytics services. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Context context;

    /**
     * Runs before each test so the startup provider and the raw media info are registered before
     * anything launches.
     */
    @Before
    public void setUp() {
        AppHost.boot();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void backOnHomeShowsTheExitAdThenCloses() {
        CITScreen activity = AppHost.launchReturningUser();
        // Baseline: only entries added after this index are checked.
        int shown = MaxInterstitialAd.SHOWN.size();

        activity.onBackPressed();
        assertEquals(shown + 1, MaxInterstitialAd.SHOWN.size());
        assertEquals("YOUR_MAX_AD_UNIT_ID", MaxInterstitialAd.SHOWN.get(shown));
        // The flag reads "1" straight after the back press and drops to "0" once pending posts run
        // with no time advanced.
        assertEquals("1", CITCoreActivity.getSessionValue(context, "exitad"));
        AppHost.idle(0);
        assertEquals("0", CITCoreActivity.getSessionValue(context, "exitad"));
        // Back does not finish at once: at 750 ms the exit label is shown, and at 1500 ms the
        // activity is finishing.
        assertFalse(activity.isFinishing());
        AppHost.idle(750);
        assertEquals(View.VISIBLE, AppHost.view(activity, "LABEL_Exit").getVisibility());
        AppHost.idle(750);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnHomeWithoutAnAdClosesAfterHalfASecond() {
        CITScreen activity = AppHost.launchReturningUser();
        // Showing the ad here, then idling, is what sends the later back press down the no-ad
        // path.
        activity.showInterstitialAd();
        AppHost.idle(0);
        int shown = MaxInterstitialAd.SHOWN.size();

        activity.onBackPressed();
        // 400 ms is short of the close; the further 100 ms crosses the 500 ms mark.
        AppHost.idle(400);
        assertFalse(activity.isFinishing());
        AppHost.idle(100);

        assertTrue(activity.isFinishing());
        // This back press adds no interstitial.
        assertEquals(shown, MaxInterstitialAd.SHOWN.size());
    }

    @Test
    public void resultBackShowsTheAdOnlyOutsideTheCooldown() {
        CITScreen activity = AppHost.launchReturningUser();
        int shown = MaxInterstitialAd.SHOWN.size();
        // Home cell 4, then that list's cell 0, opens the result screen.
        AppHost.tapCell(activity, "gridview", 4);
        AppHost.tapCell(activity, "gridview", 0);
        assertTrue(AppHost.screen(activity) instanceof Prankresult);

        // Leaving the result outside the cooldown shows one ad and sets ad_cooldown to "0", which
        // starts the cooldown.
        activity.onBackPressed();
        AppHost.idle(0);
        assertTrue(AppHost.screen(activity) instanceof Prankoptions);
        assertEquals(shown + 1, MaxInterstitialAd.SHOWN.size());
        assertEquals("0", CITCoreActivity.getSessionValue(context, "ad_cooldown"));

        // Inside the cooldown, opening another sound and leaving it with IMAGE_VIEW2 adds no ad.
        AppHost.tapCell(activity, "gridview", 1);
        AppHost.tap(activity, "IMAGE_VIEW2");
        assertTrue(AppHost.screen(activity) instanceof Prankoptions);
        assertEquals(shown + 1, MaxInterstitialAd.SHOWN.size());

        // Within 50 s of looper time the flag is back at "1", so the next exit from a result shows
        // one more ad.
        AppHost.idle(50_000);
        assertEquals("1", CITCoreActivity.getSessionValue(context, "ad_cooldown"));
        AppHost.tapCell(activity, "gridview", 2);
        AppHost.tap(activity, "IMAGE_VIEW2");
        assertEquals(shown + 2, MaxInterstitialAd.SHOWN.size());

        // Backing from the options list to Home never shows an ad, even outside the cooldown.
        activity.onBackPressed();
        AppHost.idle(0);
        assertTrue(AppHost.screen(activity) instanceof Home);
        assertEquals(shown + 2, MaxInterstitialAd.SHOWN.size());
    }

    @Test
    public void adsAndPushStartAtLaunchOnlyForAReturningUserAndOnceOnStart() {
        // A new user past the splash sits on Welcome and triggers no AppLovin start. BUTTON5
        // followed by initAppLovin adds one start and sets the OneSignal app id. A returning
        // user's launch adds another.
        int before = AppLovinSdk.getInitializations();
        CITScreen activity = AppHost.launchPastSplash();
        assertEquals(before, AppLovinSdk.getInitializations());

        AppHost.tap(activity, "BUTTON5");
        activity.initAppLovin();
        assertEquals(before + 1, AppLovinSdk.getInitializations());
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.getAppId());

        AppHost.launchReturningUser();
        assertEquals(before + 2, AppLovinSdk.getInitializations());
    }

    @Test
    public void returningSplashLogsItsEventWithProperties() throws JSONException {
        AppHost.launchReturningUser();

        // The splash's event is the latest one logged once launch and idling are done.
        Amplitude.Event event = Amplitude.getInstance().events.get(Amplitude.getInstance().events.size() - 1);
        assertEquals("Splash - Screen Loaded", event.type);
        JSONObject properties = event.properties;
        assertEquals("Returning", properties.getString("Type"));
        assertEquals("No", properties.getString("ForceDarkMode"));
        assertEquals("1", properties.getString("Version"));
        // The Amplitude property must match the session value of the same name.
        assertEquals(CITCoreActivity.getSessionValue(context, "amplitude"), properties.getString("Amplitude"));
    }
}
