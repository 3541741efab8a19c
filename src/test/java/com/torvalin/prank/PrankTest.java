/*
 * Drives Home, a category's sound list, the sound result screen, the rating panel and the share
 * actions through taps on the activity of a returning user. Each test starts on Home with the
 * music stream at full volume, so no volume toast appears unless a test lowers it. The result
 * screen's MediaPlayer is read from its private field mpPrank. Robolectric's shadows supply what
 * the assertions compare: source resources, drawables, dialogs, toasts and started intents. Timed
 * behaviour, such as looping, the delay countdown and the rating prompt, is driven by advancing
 * the main looper with AppHost.idle.
 */
package com.torvalin.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home, the prank options, the prank result, the rating prompt and sharing. */
@RunWith(RobolectricTestRunner.class)
public class PrankTest {

    /**
     * Store page of the app; the share link below extends it, and the rating button opens it as
     * is.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.torvalin.prank";
    private Context context;
    private CITScreen activity;

    @Before
    public void setUp() {
        AppHost.boot();
        context = RuntimeEnvironment.getApplication();
        // Full volume is set before launch, so entering a category raises no volume toast in tests
        // that do not lower it.
        AudioManager audio = context.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        activity = AppHost.launchReturningUser();
    }

    /** Home's category at position, then its sound at position. */
    private Prankresult openSound(int category, int sound) {
        // Both taps use the same id: first Home's gridview of categories, then the options
        // screen's gridview of sounds.
        AppHost.tapCell(activity, "gridview", category);
        AppHost.tapCell(activity, "gridview", sound);
        return (Prankresult) AppHost.screen(activity);
    }

    private static MediaPlayer player(Prankresult screen) {
        // Read by reflection on the private field mpPrank; the generic getField casts to the
        // MediaPlayer return type.
        return ReflectionHelpers.getField(screen, "mpPrank");
    }

    private String text(String idName) {
        return ((TextView) AppHost.view(activity, idName)).getText().toString();
    }

    private String sharedText() {
        // getNextStartedActivity removes the intent it returns, so calling this once per share
        // pairs each check with its own chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void homeCategoryOpensItsSoundsAndBackReturns() {
        // describe lists shown texts and named images in screen order, so this substring proves
        // Air Horn and Fart appear with an image between them.
        assertTrue(AppHost.describe(activity).contains("text_prank: Air Horn\nimage_prank: [image]\ntext_prank: Fart\n"));

        AppHost.tapCell(activity, "gridview", 1);

        // Tapping cell 1 saves the category key "fart" and the display name "Fart"; the options
        // title LABEL15 shows that name.
        assertEquals("fart", CITCoreActivity.getSessionValue(context, "prank_category"));
        assertEquals("Fart", CITCoreActivity.getSessionValue(context, "prank_category_name"));
        assertTrue(AppHost.screen(activity) instanceof Prankoptions);
        assertEquals("Fart", text("LABEL15"));
        GridView grid = AppHost.view(activity, "gridview");
        // Fart has 12 sounds; cell 6 gets shape_button_prank3 as its background and
        // R.drawable.fart as its picture.
        assertEquals(12, grid.getCount());
        View cell = grid.getAdapter().getView(6, null, grid);
        assertEquals(R.drawable.shape_button_prank3, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.fart, shadowOf(((ImageView) cell.findViewById(R.id.image_prank)).getDrawable()).getCreatedFromResId());

        // IMAGE_VIEW2 returns from the options list to Home, as does the system back press further
        // down.
        AppHost.tap(activity, "IMAGE_VIEW2");
        assertTrue(AppHost.screen(activity) instanceof Home);
        AppHost.tapCell(activity, "gridview", 4);
        // Category 4 lists 6 sounds.
        assertEquals(6, ((GridView) AppHost.view(activity, "gridview")).getCount());
        activity.onBackPressed();
        AppHost.idle(0);
        assertTrue(AppHost.screen(activity) instanceof Home);
    }

    @Test
    public void soundPlaysFromItsResourceAndASecondTapStopsIt() {
        Prankresult screen = openSound(4, 1);

        // Category 4's sound 1 saves big_burp as prank_sound, titles LABEL16 "Big Burp" and shows
        // the burp drawable.
        assertEquals("big_burp", CITCoreActivity.getSessionValue(context, "prank_sound"));
        assertEquals("Big Burp", text("LABEL16"));
        ImageView picture = AppHost.view(activity, "IMAGE_VIEW_Play2");
        assertEquals(R.drawable.burp, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The banner ad on the result screen is loaded by the time it opens.
        assertTrue(((MaxAdView) AppHost.view(activity, "ad_view")).isLoaded());

        // The first tap plays R.raw.big_burp and selects the play button; the second tap stops it
        // and clears the selection.
        AppHost.tap(activity, "IMAGE_VIEW_Play");
        MediaPlayer player = player(screen);
        assertEquals(R.raw.big_burp, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertTrue(AppHost.view(activity, "IMAGE_VIEW_Play").isSelected());

        AppHost.tap(activity, "IMAGE_VIEW_Play");
        assertFalse(player.isPlaying());
        assertFalse(AppHost.view(activity, "IMAGE_VIEW_Play").isSelected());
    }

    @Test
    public void leavingTheResultKeepsTheOtherViewsOfItsContainer() {
        // An extra view is added to the result's container; back must detach only the result view
        // and leave the extra one in place.
        View result = openSound(4, 1).getView();
        ViewGroup container = (ViewGroup) result.getParent();
        View incoming = new View(activity);
        container.addView(incoming);

        activity.onBackPressed();
        AppHost.idle(0);

        assertTrue(AppHost.screen(activity) instanceof Prankoptions);
        assertNull(result.getParent());
        assertEquals(container, incoming.getParent());
    }

    @Test
    public void unknownSoundFallsBackToTheBurp() {
        // A sound name with no matching raw resource, saved before pushing the result screen
        // directly, makes the player fall back to a_very_nice_burp.
        CITCoreActivity.saveSessionValue(context, "prank_category", "burp", true);
        CITCoreActivity.saveSessionValue(context, "prank_sound", "no_such_sound", true);
        activity.push("prankresult", activity.getFragmentFromLayout("prankresult"), null, null, false, false, "push");
        AppHost.idle(0);

        assertEquals(R.raw.a_very_nice_burp, shadowOf(player((Prankresult) AppHost.screen(activity))).getSourceResId());
    }

    @Test
    public void loopSwitchLoopsTheNextPlayAndStopsWhenTurnedOff() {
        Prankresult screen = openSound(1, 0);
        Switch loop = AppHost.view(activity, "switch1");

        // With the switch on before the play, the player loops and is still playing after 1 s.
        loop.setChecked(true);
        AppHost.tap(activity, "IMAGE_VIEW_Play");
        assertTrue(player(screen).isLooping());
        AppHost.idle(1000);
        assertTrue(player(screen).isPlaying());

        // Turning the switch off stops playback at once, and the next play does not loop.
        loop.setChecked(false);
        assertFalse(player(screen).isPlaying());
        AppHost.tap(activity, "IMAGE_VIEW_Play");
        assertFalse(player(screen).isLooping());
    }

    @Test
    public void lowOrSilentVolumeShowsItsToast() {
        AudioManager audio = context.getSystemService(AudioManager.class);
        openSound(0, 0);
        // Full volume from setUp, so entering a category shows no toast.
        assertNull(ShadowToast.getLatestToast());
        activity.onBackPressed();
        AppHost.idle(0);

        // One step below half the maximum gives the low-volume toast; with a maximum of 15 that is
        // 15/2 - 1 = 6. Volume 0 gives the silent one. The toast appears when a category is
        // entered.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 - 1, 0);
        AppHost.tapCell(activity, "gridview", 1);
        assertEquals(context.getString(R.string.volume_low), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        AppHost.idle(0);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        AppHost.tapCell(activity, "gridview", 2);
        assertEquals(context.getString(R.string.volume_silent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void delaySheetCountsDownThenPlaysAndOffStops() {
        Prankresult screen = openSound(6, 0);

        // LABEL opens the delay sheet. Item 1 starts a countdown that shows 01 to 04 after 1 s,
        // has not played yet, and by 5 s has played and reset to Off.
        AppHost.tap(activity, "LABEL");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHost.idle(1000);
        assertTrue(text("LABEL").matches("Time delay: 0[1-4]"));
        assertFalse(player(screen).isPlaying());
        AppHost.idle(4000);
        assertEquals("Time delay: Off", text("LABEL"));
        assertTrue(player(screen).isPlaying());

        AppHost.tap(activity, "LABEL");
        // Item 3 starts a delay and item 0 then cancels it: nothing plays over 25 s and the label
        // reads Off.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        AppHost.tap(activity, "LABEL");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(player(screen).isPlaying());
        AppHost.idle(25_000);
        assertFalse(player(screen).isPlaying());
        assertEquals("Time delay: Off", text("LABEL"));

        AppHost.tap(activity, "LABEL");
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 6 closes the sheet and leaves the label unchanged.
        shadowOf(sheet).clickOnItem(6);
        assertFalse(sheet.isShowing());
        assertEquals("Time delay: Off", text("LABEL"));
    }

    @Test
    public void likeAfterAPlayShowsTheRatingPanelAndTheStoreLink() {
        openSound(0, 0);
        AppHost.tap(activity, "IMAGE_VIEW_Play");
        // After a play, the Feedback prompt is still hidden at 4 s and shown by 5 s.
        AppHost.idle(4000);
        assertEquals(View.GONE, activity.findViewById(R.id.Feedback).getVisibility());
        AppHost.idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Feedback).getVisibility());

        // BUTTON swaps Feedback for the RATING panel.
        AppHost.view(activity, "BUTTON").performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.Feedback).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RATING).getVisibility());
        AppHost.idle(750);
        // 750 ms later each of these must be shown, since AppHost.view throws for views that are
        // not visible.
        for (String shown : new String[]{"RatingText", "GoToPlayStore", "Later", "animation_view5"}) {
            AppHost.view(activity, shown);
        }
        // GoToPlayStore opens STORE, saves apprating "1" and hides the panel.
        AppHost.view(activity, "GoToPlayStore").performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("1", CITCoreActivity.getSessionValue(context, "apprating"));
        assertEquals(View.GONE, activity.findViewById(R.id.RATING).getVisibility());

        // With apprating saved, a later play no longer brings the prompt back.
        AppHost.tap(activity, "IMAGE_VIEW_Play");
        AppHost.idle(5000);
        assertEquals(View.GONE, activity.findViewById(R.id.Feedback).getVisibility());
    }

    @Test
    public void laterHidesTheRatingPanelAndDislikeLeadsToFeedback() {
        openSound(0, 0);
        AppHost.tap(activity, "IMAGE_VIEW_Play");
        AppHost.idle(5000);
        AppHost.view(activity, "BUTTON").performClick();
        AppHost.idle(750);
        AppHost.view(activity, "Later").performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.RATING).getVisibility());

        // apprating is cleared so the next play can bring the prompt back and reach BUTTON3.
        CITCoreActivity.removeSessionValue(context, "apprating");
        AppHost.tap(activity, "IMAGE_VIEW_Play");
        AppHost.idle(5000);
        // BUTTON3 opens an alert with the feedback text; its positive button pushes Webview with
        // the session page "feedback".
        AppHost.view(activity, "BUTTON3").performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.feedback), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);

        assertTrue(AppHost.screen(activity) instanceof Webview);
        assertEquals("feedback", CITCoreActivity.getSessionValue(context, "webview"));
    }

    @Test
    public void shareButtonsShareTheTextAndTheStoreLinkInTheSessionLanguage() {
        // hl is the language launchReturningUser saved, EN; the referrer is the percent-encoded
        // utm_source=home.
        String link = STORE + "&referrer=utm_source%3Dhome&hl=EN";
        AppHost.tap(activity, "IMAGE_VIEW62");
        assertEquals(context.getString(R.string.share_app_2) + "\n\n" + link, sharedText());

        // The options list shares the same app text as Home.
        AppHost.tapCell(activity, "gridview", 4);
        AppHost.tap(activity, "IMAGE_VIEW62");
        assertEquals(context.getString(R.string.share_app_2) + "\n\n" + link, sharedText());

        // The result screen shares the burp text, from both IMAGE_VIEW62 and BUTTON_Share.
        AppHost.tapCell(activity, "gridview", 0);
        AppHost.tap(activity, "IMAGE_VIEW62");
        assertEquals(context.getString(R.string.share_burp) + "\n\n" + link, sharedText());
        AppHost.view(activity, "BUTTON_Share").performClick();
        assertEquals(context.getString(R.string.share_burp) + "\n\n" + link, sharedText());

        // Two back presses reach Home. There, IMAGE_VIEW2 and then VIEW4 share the app text joined
        // straight to the bare STORE link, with no blank line and no referrer.
        activity.onBackPressed();
        activity.onBackPressed();
        AppHost.idle(0);
        AppHost.tap(activity, "IMAGE_VIEW2");
        AppHost.tap(activity, "VIEW4");
        assertEquals(context.getString(R.string.share_app_2) + STORE, sharedText());
    }
}
