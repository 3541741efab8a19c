/*
 * Shows a grid of prank sounds for the category saved in the session, and when a cell is tapped
 * saves that sound's key and display name back to the session and pushes the result screen.
 * prepareList fills three arrays that run in parallel (names, sound keys, images), and
 * onScreenLoad builds the grid adapter and click listener from them, so the arrays must be filled
 * before either is used. The same fragment also handles back and share taps, the app-rating panel,
 * a feedback alert and an exit alert, using session values and analytics events. mContext, set on
 * attach, is needed to read the string resources.
 */
package com.torvalin.prank;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.textfield.TextInputLayout;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * Screen fragment driven by the BaseFragment framework, which calls in through onScreenLoad,
 * onLoad, onClickEvent and alertButtonClicked; the lifecycle overrides below mainly keep one
 * inflated root view alive across view re-creation.
 */
public class Prankoptions extends BaseFragment {
    final String TAG = getClass().getName();
    private final String TAG1 = "Prankoptions";
    /**
     * Set by both onAttach overloads; prepareList and the alert text lookups read resources
     * through it, so they only work once the fragment is attached.
     */
    private Context mContext;
    /**
     * Root view of the layout, kept in step with getV/setV so onCreateView can hand the same
     * inflated tree back instead of inflating again.
     */
    View mainView;
    /**
     * Display names for the grid cells; index i here, in prankSound and in prankImages all
     * describe cell i, and prepareList replaces all three together.
     */
    private String[] prankNames;
    private TextView mDisplayDate;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Drawable ids for the grid cells, one per entry in prankNames; every cell within a category
     * uses the same drawable.
     */
    private int[] prankImages;
    /**
     * Sound keys saved to the session under "prank_sound" when a cell is tapped; unlike prankNames
     * these are fixed strings, not localized resources.
     */
    private String[] prankSound;

    TextInputLayout editText2;
    private MediaPlayer mpDoorClose;
    /**
     * Assigned inside the delayed rating runnable, so it stays null until a like button has been
     * tapped and 750 ms have passed.
     */
    LottieAnimationView lottieAnimationView;

    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    int yourNameTap = 0;
    int friendNameTap = 0;
    int hideFriendName = 0;
    Boolean doorClose = false;

    /**
     * Older Activity-based overload; both overloads forward to _onAttach, so mContext is set
     * whichever one the platform invokes.
     */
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
     * Single place that stores the attach context for later resource lookups.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }

    /**
     * Reads the kept root before calling super, then detaches it from its parent container so a
     * later onCreateView can return the same view; a view that still has a parent cannot be added
     * to another ViewGroup.
     */
    public void onDestroyView() {
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    /**
     * Returns the kept root if there is one, otherwise inflates the layout and stores it through
     * setV.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        mainView = getV();
        if (mainView == null) {
            // attachToRoot is false because the fragment machinery attaches the returned view to
            // the container itself.
            mainView = inflater.inflate(R.layout.prankoptions, container, false);
            setV(mainView);
        } else {
            // A reused root may still be attached to the container of an earlier view; it is
            // detached here so returning it does not fail when it is added again.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // Header label shows the session value "prank_category_name"; note that a grid tap
        // overwrites the same key with the chosen sound's display name.
        changeObjectProperty(R.id.LABEL15, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "prank_category_name"));
        GridView gridView = mainView.findViewById(R.id.gridview);
        // Must run before the adapter and listener below, since both read prankNames, prankImages
        // and prankSound.
        prepareList();
        gridView.setAdapter(new PrankAdapter(getActivity(), prankNames, prankImages, "prankoptions"));
        // The tapped position indexes the parallel arrays directly; for example, in the "burp"
        // category position 1 gives the name from R.string.big_burp and the sound key "big_burp".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String item = prankNames[position];
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "prank_sound", prankSound[position], true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "prank_category_name", item, true);
                // Pushes the result screen, which receives the chosen sound and name through the
                // session values saved just above.
                redirect("prankresult", getCitCoreActivity().getFragmentFromLayout("prankresult"), "push", true, false, false, false);
            }
        });


        ((View) findControlByID("IMAGE_VIEW2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                onBack("", false, true);
                FlurryAgent.logEvent("Home - Back");
            }
        });

        ((View) findControlByID("IMAGE_VIEW62").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                openShareActivity(R.id.IMAGE_VIEW62, getResources().getString(R.string.share_app_2) + "\n\n", "https://play.google.com/store/apps/details?id=com.torvalin.prank&referrer=utm_source%3Dhome&hl=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"), "");
                FlurryAgent.logEvent("Home - Share App");
                Amplitude.getInstance().logEvent("Home - Share App");
            }
        });
    }

    /**
     * Chooses the data set from the session value "prank_category"; an unknown or empty category
     * falls through to default, which repeats the "fart" set. Switching on a String throws
     * NullPointerException if that value is null.
     */
    private void prepareList() {
        String prank = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "prank_category");
        switch (prank) {
            // Each case assigns all three arrays with equal lengths (here 12 each) so any grid
            // position is valid for all of them; adding an entry to one array without the others
            // would break the grid tap or the adapter.
            case "fart":
                // Names come from string resources through mContext, so they follow the device
                // locale.
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.short_fart),
                        mContext.getResources().getString(R.string.tiny_fart),
                        mContext.getResources().getString(R.string.fart_after_fart),
                        mContext.getResources().getString(R.string.wet_fart),
                        mContext.getResources().getString(R.string.fart_song),
                        mContext.getResources().getString(R.string.long_fart),
                        mContext.getResources().getString(R.string.triple_fart),
                        mContext.getResources().getString(R.string.long_juicy_fart),
                        mContext.getResources().getString(R.string.obnoxious_fart),
                        mContext.getResources().getString(R.string.small_fart_series),
                        mContext.getResources().getString(R.string.fart_trumpet),
                        mContext.getResources().getString(R.string.medium_realpoot)
                };
                // Sound keys in the same order as the names above; position 4 is "fart_song",
                // matching R.string.fart_song.
                prankSound = new String[]{
                        "short_fart",
                        "tiny_fart",
                        "fart_after_fart",
                        "wet_fart",
                        "fart_song",
                        "long_fart",
                        "triple_fart",
                        "long_juicy_fart",
                        "obnoxious_fart",
                        "small_fart_series",
                        "fart_trumpet",
                        "medium_realpoot"
                };
                // Same drawable for every cell; the count must still equal prankNames.length.
                prankImages = new int[]{
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                };
                break;
            // Six entries in each array; position 5 maps to "a_very_nice_burp".
            case "burp":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.burp),
                        mContext.getResources().getString(R.string.big_burp),
                        mContext.getResources().getString(R.string.short_burp),
                        mContext.getResources().getString(R.string.burp2),
                        mContext.getResources().getString(R.string.burp3),
                        mContext.getResources().getString(R.string.a_very_nice_burp)
                };
                prankSound = new String[]{
                        "burp",
                        "big_burp",
                        "short_burp",
                        "burp2",
                        "burp3",
                        "a_very_nice_burp"
                };
                prankImages = new int[]{
                        R.drawable.burp,
                        R.drawable.burp,
                        R.drawable.burp,
                        R.drawable.burp,
                        R.drawable.burp,
                        R.drawable.burp,
                };
                break;
            // Six toilet-flush entries per array, all drawn with R.drawable.flush.
            case "toilet_flush":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.toilet_flushing),
                        mContext.getResources().getString(R.string.aggresive_flush),
                        mContext.getResources().getString(R.string.flushing_toilet),
                        mContext.getResources().getString(R.string.flushing_the_toilet),
                        mContext.getResources().getString(R.string.hospitaltoiletflush),
                        mContext.getResources().getString(R.string.longtoiletflush)
                };
                prankSound = new String[]{
                        "toilet_flushing",
                        "aggresive_flush",
                        "flushing_toilet",
                        "flushing_the_toilet",
                        "hospitaltoiletflush",
                        "longtoiletflush"
                };
                prankImages = new int[]{
                        R.drawable.flush,
                        R.drawable.flush,
                        R.drawable.flush,
                        R.drawable.flush,
                        R.drawable.flush,
                        R.drawable.flush,
                };
                break;
            // Five entries per array, the shortest list here, so valid positions are 0 to 4.
            case "hair_clipper":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.hair_clipper),
                        mContext.getResources().getString(R.string.shaver_tense),
                        mContext.getResources().getString(R.string.hair_clipper2),
                        mContext.getResources().getString(R.string.hair_clipper3),
                        mContext.getResources().getString(R.string.short_clipper)
                };
                prankSound = new String[]{
                        "hair_clipper",
                        "shaver_tense",
                        "hair_clipper2",
                        "hair_clipper3",
                        "short_clipper"
                };
                prankImages = new int[]{
                        R.drawable.hair_clipper,
                        R.drawable.hair_clipper,
                        R.drawable.hair_clipper,
                        R.drawable.hair_clipper,
                        R.drawable.hair_clipper,
                };
                break;
            // Eight entries per array; position 7 maps to the "many_dishes_breaking" key.
            case "glass_breaking":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.breaking_glass),
                        mContext.getResources().getString(R.string.bottle_break),
                        mContext.getResources().getString(R.string.glass_break),
                        mContext.getResources().getString(R.string.bottle_smash),
                        mContext.getResources().getString(R.string.plate_breaking),
                        mContext.getResources().getString(R.string.glass_falling),
                        mContext.getResources().getString(R.string.dishes_falling),
                        mContext.getResources().getString(R.string.many_dishes_breaking)
                };
                prankSound = new String[]{
                        "breaking_glass",
                        "bottle_break",
                        "glass_break",
                        "bottle_smash",
                        "plate_breaking",
                        "glass_falling",
                        "dishes_falling",
                        "many_dishes_breaking"
                };
                prankImages = new int[]{
                        R.drawable.glass,
                        R.drawable.glass,
                        R.drawable.glass,
                        R.drawable.glass,
                        R.drawable.glass,
                        R.drawable.glass,
                        R.drawable.glass,
                        R.drawable.glass
                };
                break;
            // Eight entries per array, each cell drawn with R.drawable.doorbell.
            case "doorbell":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.doorbell),
                        mContext.getResources().getString(R.string.victoriantwistdoorbell),
                        mContext.getResources().getString(R.string.electronicdoorbell),
                        mContext.getResources().getString(R.string.oldstyledoorbell),
                        mContext.getResources().getString(R.string.doorbellrepeat),
                        mContext.getResources().getString(R.string.acbell),
                        mContext.getResources().getString(R.string.doorbellbird),
                        mContext.getResources().getString(R.string.shopdoorbell)
                };
                prankSound = new String[]{
                        "doorbell",
                        "victoriantwistdoorbell",
                        "electronicdoorbell",
                        "oldstyledoorbell",
                        "doorbellrepeat",
                        "acbel",
                        "doorbellbird",
                        "shopdoorbell"
                };
                prankImages = new int[]{
                        R.drawable.doorbell,
                        R.drawable.doorbell,
                        R.drawable.doorbell,
                        R.drawable.doorbell,
                        R.drawable.doorbell,
                        R.drawable.doorbell,
                        R.drawable.doorbell,
                        R.drawable.doorbell
                };
                break;
            // Seven entries per array, each cell drawn with R.drawable.airhorn.
            case "air_horn":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.airhorn),
                        mContext.getResources().getString(R.string.loud_airhorn),
                        mContext.getResources().getString(R.string.club_airhorn),
                        mContext.getResources().getString(R.string.dj_airhorn),
                        mContext.getResources().getString(R.string.siren_alarm),
                        mContext.getResources().getString(R.string.bicycleairhorn),
                        mContext.getResources().getString(R.string.trumpetmouthpiece)
                };
                prankSound = new String[]{
                        "airhorn",
                        "loud_airhorn",
                        "club_airhorn",
                        "dj_airhorn",
                        "siren_alarm",
                        "bicycleairhorn",
                        "trumpetmouthpiece"
                };
                prankImages = new int[]{
                        R.drawable.airhorn,
                        R.drawable.airhorn,
                        R.drawable.airhorn,
                        R.drawable.airhorn,
                        R.drawable.airhorn,
                        R.drawable.airhorn,
                        R.drawable.airhorn
                };
                break;
            // Six entries per array; the saved key is taken from prankSound by position, not built
            // from the resource name.
            case "sneeze":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.sneeze),
                        mContext.getResources().getString(R.string.sneeze2),
                        mContext.getResources().getString(R.string.sneeze3),
                        mContext.getResources().getString(R.string.sneeze_male),
                        mContext.getResources().getString(R.string.sneeze_female),
                        mContext.getResources().getString(R.string.huge_male_sneeze)
                };
                prankSound = new String[]{
                        "sneeze",
                        "sneeze1",
                        "sneeze2",
                        "sneeze_male",
                        "sneeze_female",
                        "huge_male_sneeze"
                };
                prankImages = new int[]{
                        R.drawable.sneeze,
                        R.drawable.sneeze,
                        R.drawable.sneeze,
                        R.drawable.sneeze,
                        R.drawable.sneeze,
                        R.drawable.sneeze,
                };
                break;
            // Nine entries per array, the second longest list after the default set.
            case "knocking":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.door_knock),
                        mContext.getResources().getString(R.string.door_bang),
                        mContext.getResources().getString(R.string.aggressive_knock),
                        mContext.getResources().getString(R.string.thud),
                        mContext.getResources().getString(R.string.poundingondoor),
                        mContext.getResources().getString(R.string.tripleknockondoor),
                        mContext.getResources().getString(R.string.metalfranticdoorknocks),
                        mContext.getResources().getString(R.string.doorhit),
                        mContext.getResources().getString(R.string.bangingondoor)
                };
                prankSound = new String[]{
                        "door_knock",
                        "door_bang",
                        "aggressive_knock",
                        "thud",
                        "poundingondoor",
                        "tripleknockondoor",
                        "metalfranticdoorknocks",
                        "doorhit",
                        "bangingondoor"
                };
                prankImages = new int[]{
                        R.drawable.knocking,
                        R.drawable.knocking,
                        R.drawable.knocking,
                        R.drawable.knocking,
                        R.drawable.knocking,
                        R.drawable.knocking,
                        R.drawable.knocking,
                        R.drawable.knocking,
                        R.drawable.knocking,
                };
                break;
            // Six entries per array, each cell drawn with R.drawable.scissors.
            case "scissor":
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.sharp_scissor),
                        mContext.getResources().getString(R.string.cuttingpaperwithscissors),
                        mContext.getResources().getString(R.string.snipwithscissor),
                        mContext.getResources().getString(R.string.scissorsquickcut),
                        mContext.getResources().getString(R.string.papercutting),
                        mContext.getResources().getString(R.string.bigscissor)
                };
                prankSound = new String[]{
                        "sharp_scissor",
                        "cuttingpaperwithscissors",
                        "snipwithscissor",
                        "scissorsquickcut",
                        "papercutting",
                        "bigscissors"
                };
                prankImages = new int[]{
                        R.drawable.scissors,
                        R.drawable.scissors,
                        R.drawable.scissors,
                        R.drawable.scissors,
                        R.drawable.scissors,
                        R.drawable.scissors
                };
                break;
            // Fallback for any category not matched above; it fills the same twelve entries as the
            // "fart" case, so the screen never shows an empty grid.
            default:
                prankNames = new String[]{
                        mContext.getResources().getString(R.string.short_fart),
                        mContext.getResources().getString(R.string.tiny_fart),
                        mContext.getResources().getString(R.string.fart_after_fart),
                        mContext.getResources().getString(R.string.wet_fart),
                        mContext.getResources().getString(R.string.fart_song),
                        mContext.getResources().getString(R.string.long_fart),
                        mContext.getResources().getString(R.string.triple_fart),
                        mContext.getResources().getString(R.string.long_juicy_fart),
                        mContext.getResources().getString(R.string.obnoxious_fart),
                        mContext.getResources().getString(R.string.small_fart_series),
                        mContext.getResources().getString(R.string.fart_trumpet),
                        mContext.getResources().getString(R.string.medium_realpoot)
                };
                prankSound = new String[]{
                        "short_fart",
                        "tiny_fart",
                        "fart_after_fart",
                        "wet_fart",
                        "fart_song",
                        "long_fart",
                        "triple_fart",
                        "long_juicy_fart",
                        "obnoxious_fart",
                        "small_fart_series",
                        "fart_trumpet",
                        "medium_realpoot"
                };
                prankImages = new int[]{
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                        R.drawable.fart,
                };
                break;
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
        onBack("", false, true);
        FlurryAgent.logEvent("Home - Device Back");

        return true;
    }

    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
        super.onLoad(controlName, controlId, inputParams);
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (controlId) {

                // The only control id with load handling; it matches the single id that
                // isControlLoadEventConfigured reports as configured.
                case R.id.MAIN_VIEW_home:
                    handleMainViewLoadevent();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClickEvent(CITControl citControl, int viewId, View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(view);
        switch (viewId) {
            // "Like" from the first feedback panel: it hides that panel, shows RATING, runs the
            // height animation on RATING, and only after a delay reveals the rating contents.
            case R.id.BUTTON:
                // Clears the old "apprating" entry before saving the new value.
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                FlurryAgent.logEvent("Home - LikeTheApp");
                // Animates the RATING control's height between the two frame strings; the
                // animation is started from this button's id.
                onAddAnimation(R.id.BUTTON, "0.1", "RATING", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());

                // The Handler is bound to the looper of the calling thread, so the runnable runs
                // 750 ms later on that same thread, which can update views.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the thank-you image for the rating text and the store and later
                        // buttons, then shows and starts the Lottie animation view.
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
            // Same like flow as BUTTON, but it hides the second feedback panel, Feedback_2, so
            // either panel leads to the same RATING view.
            case R.id.BUTTON_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                FlurryAgent.logEvent("Home - LikeTheApp");
                onAddAnimation(R.id.BUTTON_2, "0.1", "RATING", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());

                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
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
            // "Dislike" hides the feedback panel and opens an alert with this button's id, so the
            // user's answer comes back in alertButtonClicked under "BUTTON3".
            case R.id.BUTTON3:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
                showAlert(R.id.BUTTON3, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            // Dislike from the second panel; its alert answer arrives under "BUTTON3_2", which,
            // unlike "BUTTON3", also logs the "no feedback" choice.
            case R.id.BUTTON3_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
                showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            // Hides the rating panel and opens the app's store listing with the "EXTERNAL" mode
            // given to openURL.
            case R.id.GoToPlayStore:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - Go To Play Store");
                openURL("https://play.google.com/store/apps/details?id=com.torvalin.prank", "EXTERNAL");
                break;
            // Dismisses the rating panel without leaving the screen, but still saves "apprating"
            // so the choice is recorded.
            case R.id.Later:
                FlurryAgent.logEvent("Home - Later");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void alertButtonClicked(CITControl citControl, String id, String buttonTitle, int buttonIndex, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        switch (id) {
            case "BUTTON3":
                // Only index "1" opens the feedback web view; any other answer to this alert does
                // nothing and logs nothing.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    // The web view screen learns which page to show from the session value
                    // "webview", so this must be saved before redirect pushes it.
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");
                }
                break;
            case "BUTTON3_2":
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");
                } else {
                    FlurryAgent.logEvent("Home - No Feedback");
                }
                break;
            // Exit prompt for the main view: "1" saves "bankselectionexit" as "0" and closes every
            // activity in the task with finishAffinity; "0" keeps the app open and saves the same
            // value; any other index changes nothing.
            case "MAIN_VIEW_home":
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
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlId) {
        boolean isConfigured = false;
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlId)) {
            isConfigured = true;
        }
        return isConfigured;
    }

    /**
     * Called by onLoad when the main view loads while visible; it has no body, so that load event
     * currently has no effect beyond the base onLoad and setInputParams.
     */
    public void handleMainViewLoadevent() {
    }
}
