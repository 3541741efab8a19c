package com.torvalin.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.SharedPrefrenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** Welcome, the web pages, choosing the language and the side panel. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Application context, used to read and write the session values that the screens store.
     */
    private Context context;

    /**
     * AppHost.boot runs before each test and ahead of any launch helper.
     */
    @Before
    public void setUp() {
        AppHost.boot();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads what Robolectric's WebView shadow recorded as the last loaded URL, so a test can tell
     * which page opened without rendering it.
     */
    private static String page(CITScreen activity) {
        WebView webView = AppHost.view(activity, "webview");
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Tapping Start, BUTTON5, does two things: it shows Language and it starts the platform's
     * permission request for posting notifications.
     */
    @Test
    public void welcomeStartPresentsLanguageAndAsksForNotifications() {
        CITScreen activity = AppHost.launchPastSplash();

        AppHost.tap(activity, "BUTTON5");

        assertTrue(AppHost.screen(activity) instanceof Language);
        // The permission request arrives as a started-for-result intent, and its first requested
        // name must be the notifications permission.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS,
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    @Test
    public void welcomePrivacyShowsThePageAndBackReturns() {
        CITScreen activity = AppHost.launchPastSplash();

        AppHost.tap(activity, "BUTTON27");

        assertTrue(AppHost.screen(activity) instanceof Webview);
        assertEquals("file:///android_asset/pages/privacy.html", page(activity));
        // Back navigation is queued, so idle(0) must run before the screen check or the old
        // fragment would still be reported.
        activity.onBackPressed();
        AppHost.idle(0);
        assertTrue(AppHost.screen(activity) instanceof Welcome);
        AppHost.tap(activity, "BUTTON28");
        assertEquals("file:///android_asset/pages/terms.html", page(activity));
    }

    @Test
    public void pickingALanguageStoresItSwitchesTheLocaleAndOpensHome() {
        CITScreen activity = AppHost.launchPastSplash();
        AppHost.tap(activity, "BUTTON5");
        // The describe text lists labels in order, which puts Français with its English name
        // French on the grid.
        assertTrue(AppHost.describe(activity).contains("LABEL1: Français\nLABEL3: French\n"));

        // Cell index 1 is the French entry, so the session then holds the upper-case code FR while
        // the locale reads lower-case fr.
        AppHost.tapCell(activity, "gridView", 1);

        assertEquals("FR", CITCoreActivity.getSessionValue(context, "language"));
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("cit_side_panel", activity.getCurrentScreenName());
        assertTrue(AppHost.screen(activity) instanceof Home);
        // The JVM default is reset to US before relaunching, so French on the restart must come
        // from the stored choice and not from a leftover default.
        Locale.setDefault(Locale.US);
        CITScreen restarted = AppHost.launch();
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * Submitting without a pick stores EN. Submitting again when a code is already stored keeps
     * that code.
     */
    @Test
    public void submitStoresEnglishOnlyWhenNothingWasChosen() {
        CITScreen activity = AppHost.launchPastSplash();
        AppHost.tap(activity, "BUTTON5");
        AppHost.tap(activity, "BUTTON1");
        assertEquals("EN", CITCoreActivity.getSessionValue(context, "language"));
        assertTrue(AppHost.screen(activity) instanceof Home);

        // TR is written straight into the session to act as an earlier choice.
        CITCoreActivity.saveSessionValue(context, "language", "TR", false);
        CITScreen second = AppHost.launchPastSplash();
        // Language is opened by a direct push redirect, because this launch does not reach
        // Language through Welcome.
        second.getCurrentScreen().redirect("language", second.getFragmentFromLayout("language"), "push", false, false, false, false);
        AppHost.idle(0);
        AppHost.tap(second, "BUTTON1");
        assertEquals("TR", CITCoreActivity.getSessionValue(context, "language"));
    }

    /**
     * On Language, BUTTON4 opens terms and BUTTON2 opens privacy. Back plus idle is needed between
     * the two taps.
     */
    @Test
    public void languagePrivacyAndTermsOpenTheirPages() {
        CITScreen activity = AppHost.launchPastSplash();
        AppHost.tap(activity, "BUTTON5");

        AppHost.tap(activity, "BUTTON4");
        assertEquals("file:///android_asset/pages/terms.html", page(activity));
        activity.onBackPressed();
        AppHost.idle(0);
        AppHost.tap(activity, "BUTTON2");
        assertEquals("file:///android_asset/pages/privacy.html", page(activity));
    }

    @Test
    public void sidePanelRowsSwapTheCentre() {
        CITScreen activity = AppHost.launchReturningUser();
        // IMAGE_VIEW2 opens the left panel of the side-panel screen.
        AppHost.tap(activity, "IMAGE_VIEW2");
        assertTrue(activity.getSidePanel().isLeftPanelShown());

        // VIEW7 and then VIEW12 must show the credit page in the centre and close the panel.
        AppHost.tap(activity, "VIEW7");
        AppHost.tap(activity, "VIEW12");
        assertFalse(activity.getSidePanel().isLeftPanelShown());
        assertEquals("file:///android_asset/pages/credit.html", page(activity));

        // Each pair is a panel row name and the asset page name it is expected to load.
        String[][] rows = {{"VIEW6", "feedback"}, {"VIEW14", "about"}, {"VIEW8", "terms"}, {"VIEW9", "privacy"}, {"VIEW5", "feature"}};
        for (String[] row : rows) {
            // The panel is reopened before every row, since a row tap is expected to close it as
            // VIEW12 did.
            activity.getSidePanel().showLeftPanel();
            AppHost.tap(activity, row[0]);
            assertEquals("file:///android_asset/pages/" + row[1] + ".html", page(activity));
        }
        activity.getSidePanel().showLeftPanel();
        AppHost.tap(activity, "VIEW11");
        assertTrue(AppHost.screen(activity) instanceof Language);
        activity.onBackPressed();
        AppHost.idle(0);
        assertTrue(AppHost.screen(activity) instanceof Home);

        // VIEW1 leaves Home in the centre. VIEW_Test also does this and renames the current screen
        // to home.
        AppHost.tap(activity, "IMAGE_VIEW2");
        AppHost.tap(activity, "VIEW1");
        assertTrue(AppHost.screen(activity) instanceof Home);
        AppHost.tap(activity, "IMAGE_VIEW2");
        AppHost.tap(activity, "VIEW_Test");
        assertEquals("home", activity.getCurrentScreenName());
        assertTrue(AppHost.screen(activity) instanceof Home);
    }

    /**
     * VIEW13 shows a confirmation dialog first. Nothing opens until its positive button is clicked
     * and the looper idles.
     */
    @Test
    public void websiteRowAsksAndGoOpensTheWebsite() {
        CITScreen activity = AppHost.launchReturningUser();
        AppHost.tap(activity, "IMAGE_VIEW2");

        AppHost.tap(activity, "VIEW13");
        // Robolectric keeps the most recent AlertDialog, which here is the one VIEW13 raised.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);

        // The website opens as an external ACTION_VIEW intent, not in the in-app WebView.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://website.example/bff-test/", opened.getDataString());
    }
}
