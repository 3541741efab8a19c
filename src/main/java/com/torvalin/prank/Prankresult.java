/*
 * Runs one prank sound screen: it picks a sound and a picture from session values, plays or stops
 * the sound on a tap, can loop it or start it after a chosen delay, and offers sharing, an ad
 * banner and a rating prompt. The MediaPlayer is built in onResume and released in onPause.
 * Between those calls, taps drive it through playSound and stopSound, which keep the play/stop
 * state in the selected flag of the play image. onScreenLoad wires the touch handlers and reads
 * mainView, so it needs onCreateView to have run first. Framework callbacks onClickEvent and
 * alertButtonClicked handle the rating prompt and write the apprating session value that keeps the
 * feedback prompt from showing again.
 */
package com.torvalin.prank;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Locale;

public class Prankresult extends BaseFragment {

    /**
     * Stored on attach; every resource, toast, dialog and system-service lookup goes through it,
     * so those calls need the fragment to be attached.
     */
    private Context mContext;
    /**
     * Holds the player only between onResume and onPause; it is null outside that window, so every
     * use checks for null first.
     */
    private MediaPlayer mpPrank;
    private ImageView imageViewPlay;
    private Switch loopSwitch;
    /**
     * Mirrors the loop switch and is applied to the player each time playSound starts it, so
     * flipping the switch takes effect on the next play.
     */
    private Boolean playLoop = false;
    /**
     * Set by updateImage from the prank category and prepended to the store link when sharing.
     */
    private String shareString;
    private TextView countdownTimerTextView;
    /**
     * Holds the single active delay timer so that starting a new delay or choosing Off can cancel
     * the previous one.
     */
    private CountDownTimer countDownTimer;
    LottieAnimationView lottieAnimationView;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    /**
     * The inflated layout, kept in the base class through setV/getV so the same view survives view
     * destruction and is reused.
     */
    View mainView;
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    final String TAG = getClass().getName();
    private final String TAG1 = Prankresult.class.getSimpleName();
    private MaxAdView adView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * Both onAttach overloads funnel here, so mContext is set whichever overload the platform
     * calls.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before the superclass tears down. Removing it from its parent
        // detaches it so the same view can be reused by the next onCreateView.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // A view cached by an earlier onCreateView is reused instead of being inflated again.
        mainView = getV();

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.prankresult, container, false);
            setV(mainView);
        } else {
            // A reused view may still hang under its old container, and Android refuses to add a
            // view that already has a parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The session value names a raw resource; getIdentifier returns 0 when no such resource
        // exists, and the code then falls back to a fixed burp sound.
        String prankSound = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "prank_sound");
        // The session value holds the name of a raw resource
        int resourceId = mContext.getResources().getIdentifier(prankSound, "raw", mContext.getPackageName());
        if (resourceId > 0) {
            mpPrank = MediaPlayer.create(mContext, resourceId);
        } else {
            mpPrank = MediaPlayer.create(mContext, R.raw.a_very_nice_burp);
        }

        // MediaPlayer.create returns null if the resource cannot be prepared, so the completion
        // listener is attached only to a real player.
        if (mpPrank != null) {
            // Runs only when a non-looping play reaches its end. It clears the selected flag so
            // the next tap plays again instead of stopping, and it gives the same press animation
            // as a tap.
            mpPrank.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imageViewPlay.setSelected(false);
                    if (mpPrank != null)
                        if (mpPrank.isPlaying())
                            mpPrank.stop();

                    animateView();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here pairs with the creation in onResume, so each resume builds a fresh player
        // and no player outlives the visible screen.
        releaseSounds();
    }

    /***
     * Release sound
     */
    private void releaseSounds() {
        // Stops and releases, then clears the field so later taps see null and skip the player
        // instead of touching a released one.
        if (mpPrank != null) {
            if (mpPrank.isPlaying())
                mpPrank.stop();
            mpPrank.release();
            mpPrank = null;
        }
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // The ad banner and the category image are set up before the view lookups below.
        loadMREC();
        updateImage();

        // These two views are shared with playSound, stopSound and the timer callbacks, which
        // would fail if those ran before this lookup.
        imageViewPlay = mainView.findViewById(R.id.IMAGE_VIEW_Play);
        countdownTimerTextView = mainView.findViewById(R.id.LABEL);

        changeObjectProperty(R.id.LABEL16, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "prank_category_name"));

        // Warns once per screen load if media volume is muted or low, because the prank is silent
        // otherwise.
        checkVolumeAndNotify();

        loopSwitch = mainView.findViewById(R.id.switch1);

        // Turning looping off also stops the current sound, since a player already looping would
        // otherwise keep going; turning it on only affects the next start.
        loopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    System.out.println("Switch is on");
                    playLoop = true;
                } else {
                    stopSound();
                    System.out.println("Switch is off");
                    playLoop = false;
                }
            }
        });

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "Nunito-Bold.ttf");
        loopSwitch.setTypeface(typeface);
        loopSwitch.setTextSize(20f); // Font size

        View controlView;

        controlView = (View) findControlByID("IMAGE_VIEW_Play").getControlAsObject();
        // The selected flag is the toggle: a tap while selected stops the sound, otherwise it
        // starts it. The press animation runs on every tap.
        controlView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                animateView();
                if (imageViewPlay.isSelected())
                    stopSound();
                else
                    playSound();
            }

        });

        controlView = (View) findControlByID("IMAGE_VIEW2").getControlAsObject();
        controlView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {

                // The interstitial is requested only while attached to an activity, and the cast
                // assumes that activity is a CITScreen; navigation back happens either way.
                if (getActivity() != null) {
                    ((CITScreen) getActivity()).showInterstitialAd();
                }
                onBack("", false, true);

                FlurryAgent.logEvent("Home - Back");
            }

        });

        controlView = (View) findControlByID("IMAGE_VIEW62").getControlAsObject();
        controlView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {

                shareApp();
            }

        });

        // Tapping the countdown label opens the delay picker.
        controlView = (View) findControlByID("LABEL").getControlAsObject();
        controlView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {

                showTimeSelectionActionSheet();
            }

        });

    }

    /**
     * Loads the banner declared in the layout; every listener callback is empty, so load and
     * display results are not acted on.
     */
    private void loadMREC() {

        adView = mainView.findViewById(R.id.ad_view);
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }
        });
        adView.loadAd();
    }

    private void shareApp() {
        // The share text is the category message followed by a blank line, then a store link whose
        // hl parameter takes the session language.
        this.openShareActivity(R.id.IMAGE_VIEW62, shareString + "\n\n", "https://play.google.com/store/apps/details?id=com.torvalin.prank&referrer=utm_source%3Dhome&hl=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"), "");

        FlurryAgent.logEvent("Home - Share App");
        Amplitude.getInstance().logEvent("Home - Share App");
    }

    private void checkVolumeAndNotify() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The cast to float keeps the division from truncating: current 7 of max 15 gives about
        // 46.7 percent and a low-volume toast, while 0 of 15 takes the silent branch and never
        // reaches the percentage test.
        float volumePercentage = (float) currentVolume / maxVolume * 100;

        if (currentVolume == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.volume_silent), Toast.LENGTH_LONG).show();
        } else if (volumePercentage < 50) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.volume_low), Toast.LENGTH_LONG).show();
        }
    }

    private void showTimeSelectionActionSheet() {
        // The order of these labels must match delaySeconds below, because the dialog reports only
        // the tapped index and both arrays are read with it.
        String[] options = {
                mContext.getResources().getString(R.string.off),
                mContext.getResources().getString(R.string.five_sec),
                mContext.getResources().getString(R.string.ten_sec),
                mContext.getResources().getString(R.string.twenty_sec),
                mContext.getResources().getString(R.string.thirty_sec),
                mContext.getResources().getString(R.string.sisty_sec),
                mContext.getResources().getString(R.string.close)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        TextView titleView = new TextView(mContext);
        titleView.setText(mContext.getResources().getString(R.string.choose_time_delay));
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "Nunito-Bold.ttf");
        titleView.setTypeface(customFont);
        titleView.setPadding(20, 40, 20, 20);
        builder.setCustomTitle(titleView);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.dialog_item_centered, R.id.text,
                options);
        // Delay in seconds per option; 0 turns the timer off, -1 just closes the sheet
        int[] delaySeconds = {
                0,
                5,
                10,
                20,
                30,
                60,
                -1
        };

        // Positive delays start a countdown, 0 (Off) stops the sound and any running timer and
        // resets the label, and -1 (Close) matches neither branch, so the sheet just closes.
        builder.setAdapter(adapter, (dialog, which) -> {
            if (delaySeconds[which] > 0) {
                Toast.makeText(getActivity(), mContext.getResources().getString(R.string.time_set_for) + " " + options[which], Toast.LENGTH_SHORT).show();
                startCountdown(delaySeconds[which]);
            } else if (delaySeconds[which] == 0) {
                Toast.makeText(getActivity(), mContext.getResources().getString(R.string.timer_stopped), Toast.LENGTH_SHORT).show();
                stopSound();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countdownTimerTextView.setText(mContext.getResources().getString(R.string.time_delay_off));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void updateImage() {
        int imageResId;
        String prank = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "prank_category");
        // Picks the picture and the share message from the category key. A switch on a String
        // needs a non-null value, so the session must hold prank_category before this runs.
        switch (prank) {
            case "burp":
                imageResId = R.drawable.burp;
                shareString = mContext.getResources().getString(R.string.share_burp);
                break;
            case "fart":
                imageResId = R.drawable.fart;
                shareString = mContext.getResources().getString(R.string.share_fart);
                break;
            case "glass_breaking":
                imageResId = R.drawable.glass;
                shareString = mContext.getResources().getString(R.string.share_glass);
                break;
            case "air_horn":
                imageResId = R.drawable.airhorn;
                shareString = mContext.getResources().getString(R.string.share_airhorn);
                break;
            case "knocking":
                imageResId = R.drawable.knocking;
                shareString = mContext.getResources().getString(R.string.share_knocking);
                break;
            case "sneeze":
                imageResId = R.drawable.sneeze;
                shareString = mContext.getResources().getString(R.string.share_sneeze);
                break;
            case "doorbell":
                imageResId = R.drawable.doorbell;
                shareString = mContext.getResources().getString(R.string.share_doorbell);
                break;
            case "toilet_flush":
                imageResId = R.drawable.flush;
                shareString = mContext.getResources().getString(R.string.share_flush);
                break;
            case "scissor":
                imageResId = R.drawable.scissors;
                shareString = mContext.getResources().getString(R.string.share_scissor);
                break;
            case "hair_clipper":
                imageResId = R.drawable.hair_clipper;
                shareString = mContext.getResources().getString(R.string.share_clipper);
                break;
            // Any key not listed falls back to a fixed picture and share message instead of
            // leaving them unset.
            default:
                // Default image resource
                imageResId = R.drawable.fart;
                shareString = mContext.getResources().getString(R.string.share_airhorn);
                break;
        }

        // Set the image resource to your ImageView
        ImageView imageView = mainView.findViewById(R.id.IMAGE_VIEW_Play2);
        imageView.setImageResource(imageResId);
    }

    private void startCountdown(int seconds) {
        // The int multiply is fine for the offered delays, at most 60 seconds.
        long milliseconds = seconds * 1000;
        // Only one countdown may run, so any earlier timer is cancelled before the new one
        // replaces it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For a 20-second delay the first tick reports about 20000 ms, so 20000 / 1000 =
                // 20 and 20 % 60 = 20, shown as "20" after the label prefix; later ticks count
                // down once a second.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                int remainingSeconds = secondsLeft % 60;
                String timeText = mContext.getResources().getString(R.string.time_delay) + String.format(Locale.getDefault(), "%02d", remainingSeconds);
                countdownTimerTextView.setText(timeText);
            }

            @Override
            public void onFinish() {
                // When the delay ends the label returns to its off text and the sound starts as if
                // tapped, taking the loop setting at that moment.
                countdownTimerTextView.setText(mContext.getResources().getString(R.string.time_delay_off));
                playSound();
            }
        }.start();
    }

    /**
     * Gives the play image a press effect: it shrinks to 90 percent on both axes in 100 ms, then
     * grows back in 100 ms, 200 ms in all.
     */
    private void animateView() {
        // Scale down animation
        ValueAnimator scaleDownX = ValueAnimator.ofFloat(1f, 0.9f);
        ValueAnimator scaleDownY = ValueAnimator.ofFloat(1f, 0.9f);
        scaleDownX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set the new scale of the view
                float scale = (float) animation.getAnimatedValue();
                imageViewPlay.setScaleX(scale);
            }
        });
        scaleDownY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set the new scale of the view
                float scale = (float) animation.getAnimatedValue();
                imageViewPlay.setScaleY(scale);
            }
        });

        // Scale up animation
        ValueAnimator scaleUpX = ValueAnimator.ofFloat(0.9f, 1f);
        ValueAnimator scaleUpY = ValueAnimator.ofFloat(0.9f, 1f);
        scaleUpX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set the new scale of the view
                float scale = (float) animation.getAnimatedValue();
                imageViewPlay.setScaleX(scale);
            }
        });
        scaleUpY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set the new scale of the view
                float scale = (float) animation.getAnimatedValue();
                imageViewPlay.setScaleY(scale);
            }
        });

        // Create AnimatorSet for scale down and scale up animations
        AnimatorSet scaleDown = new AnimatorSet();
        // playTogether keeps X and Y in step so the image scales evenly, and playSequentially then
        // orders the shrink before the grow.
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setDuration(100); // Set the duration of the scale down animation

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(scaleUpX, scaleUpY);
        scaleUp.setDuration(100); // Set the duration of the scale up animation

        // Combine scale down and scale up animations into a sequence
        AnimatorSet buttonClickAnimation = new AnimatorSet();
        buttonClickAnimation.playSequentially(scaleDown, scaleUp);

        // Start the animation
        buttonClickAnimation.start();
    }

    private void playSound() {

        // Start the sound
        imageViewPlay.setSelected(true);
        if (mpPrank != null) {
            // Looping is set on every start, so the switch state at play time decides whether the
            // sound repeats or ends and fires the completion listener.
            mpPrank.setLooping(playLoop);
            mpPrank.start();
        } else {
            Log.d("Null", "Null");
        }

        // Each play posts another delayed feedback check, so repeated plays can schedule the
        // prompt more than once until apprating becomes "1".
        showFeedbackPromptBottomSheet();

    }

    private void stopSound() {
        // Stop playing sound
        imageViewPlay.setSelected(false);
        // Pausing and rewinding to 0, rather than stopping, keeps the player usable, so the next
        // start plays from the beginning.
        if (mpPrank != null && mpPrank.isPlaying()) {
            mpPrank.pause();
            mpPrank.seekTo(0);
        }
    }

    private void showFeedbackPromptBottomSheet() {
        // Any apprating value other than "1" means the prompt has not been answered, so it is
        // scheduled.
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating")
                .equalsIgnoreCase("1")) {
            // User has not interacted with feedback prompt
            // Show the feedback prompt after a delay (5 seconds)
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Show the feedback view in the main view
                    View feedbackView = mainView.findViewById(R.id.Feedback);
                    feedbackView.setVisibility(View.VISIBLE);

                    // Create the animation
                    ObjectAnimator animator = ObjectAnimator.ofFloat(feedbackView, "translationY", mainView.getHeight() + feedbackView.getHeight(), 0f);
                    animator.setDuration(300); // Duration of the animation in milliseconds

                    // Apply the animation
                    animator.start();

                }
            }, 5000); // 5000 milliseconds = 5 seconds
        }
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

        FlurryAgent.logEvent("Home - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();


    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();

    }

    @Override
    public boolean onDeviceBack() {

        // Matches the on-screen back button: an interstitial when attached, then navigation back.
        if (getActivity() != null) {
            ((CITScreen) getActivity()).showInterstitialAd();
        }

        onBack("", false, true);
        FlurryAgent.logEvent("Home - Device Back");
        // Returning true marks the back press as handled so no further default back handling runs.
        return true;
    }

    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> objControlParamsList) {
        super.onLoad(controlName, controlId, objControlParamsList);


        View view = (View) findControlByID(controlName).getControlAsObject();
        // Load events are acted on only for visible controls; only MAIN_VIEW_home is routed
        // further, matching isControlLoadEventConfigured.
        if (view.getVisibility() == View.VISIBLE) {
            setInputParams(objControlParamsList);

            switch (controlId) {

                case R.id.MAIN_VIEW_home:

                    handleMainViewLoadevent();

                    break;

            }

        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlIdName) {
        boolean loadEventStatus = false;

        // The name match ignores case, and every other control reports no load event.
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlIdName)) {

            loadEventStatus = true;

        }

        return loadEventStatus;


    }

    @Override
    public void onClickEvent(CITControl object, int viewId, View view, ArrayList<Object> objControlParamsList) {
        setInputParams(objControlParamsList);
        hideSoftKeyboard(view);

        switch (viewId) {

            // Rating: apprating is set to "1" so the prompt stays away, the rating panel and its
            // image are hidden, and the store page opens outside the app.
            case R.id.GoToPlayStore:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);

                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - Go To Play Store");
                String url = "https://play.google.com/store/apps/details?id=com.torvalin.prank";
                openURL(url, "EXTERNAL");
                break;

            // Later also sets apprating to "1", so choosing it suppresses the prompt just as
            // rating does.
            case R.id.Later:

                FlurryAgent.logEvent("Home - Later");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                break;

            // Liking the app: the feedback panel is hidden and the rating panel is shown, slid up
            // from below using the same offset as the feedback prompt.
            case R.id.BUTTON:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                View feedbackView = mainView.findViewById(R.id.Feedback);
                feedbackView.setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                FlurryAgent.logEvent("Home - LikeTheApp");
                // Create the animation
                ObjectAnimator animator = ObjectAnimator.ofFloat(mainView.findViewById(R.id.RATING), "translationY", mainView.getHeight() + feedbackView.getHeight(), 0f);
                animator.setDuration(300); // Duration of the animation in milliseconds

                // Apply the animation
                animator.start();

                // After 750 ms, roughly once the 300 ms slide has ended, the thank-you image gives
                // way to the rating text, the store and later buttons, and the Lottie animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeObjectProperty(R.id.ThankYouImage, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                        changeObjectProperty(R.id.RatingText, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.GoToPlayStore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.Later, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                        mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);


                        lottieAnimationView = mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();

                    }
                }, 750);


                break;


            // The same like flow for the second feedback panel, except the rating panel is sized
            // through the framework's onAddAnimation instead of an ObjectAnimator.
            case R.id.BUTTON_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                FlurryAgent.logEvent("Home - LikeTheApp");

                onAddAnimation(R.id.BUTTON_2, "0.1", "RATING", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeObjectProperty(R.id.ThankYouImage, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                        changeObjectProperty(R.id.RatingText, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.GoToPlayStore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.Later, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                        mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);


                        lottieAnimationView = mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();

                    }
                }, 750);


                break;

            // Not liking the app on the second panel: the panel is hidden and an alert offers
            // feedback; alertButtonClicked handles the answer under this control's tag.
            case R.id.BUTTON3_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
                showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));

                break;
            // The same dislike flow for the first panel, which is also hidden directly through its
            // view so it disappears at once.
            case R.id.BUTTON3:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                View feedbackView1 = mainView.findViewById(R.id.Feedback);

                feedbackView1.setVisibility(View.GONE);
                FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
                showAlert(R.id.BUTTON3, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));

                break;
            case R.id.BUTTON_Share:
                shareApp();
                break;
        }
    }

    @Override
    public void alertButtonClicked(CITControl object, String alertTag, String title, int buttonIndex, ArrayList<Object> objControlParamsList) {

        setInputParams(objControlParamsList);

        switch (alertTag) {
            case "MAIN_VIEW_home":

                // Index "1" on the main view's alert closes every activity in the task. Both
                // answers reset bankselectionexit to "0".
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
                    getActivity().finishAffinity();
                    FlurryAgent.logEvent("Home - App Closed");
                    FlurryAgent.logEvent("Home - App Closed - Prompt");
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0")) {
                    FlurryAgent.logEvent("Home - Dont Close");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
                }

                break;

            case "BUTTON3_2":

                // Agreeing to give feedback stores "feedback" under the webview session key before
                // pushing the webview screen, so that key must be written before the redirect.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");

                } else {
                    FlurryAgent.logEvent("Home - No Feedback");
                }

                break;

            case "BUTTON3":

                // Unlike BUTTON3_2, declining here logs no event.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");

                }

                break;

        }
    }

    public void handleMainViewLoadevent() {

    }

}
