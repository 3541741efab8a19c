/*
 * Runs the main prank screen. onScreenLoad fills a grid of prank sounds, and a tap stores the
 * chosen category and its name in session before pushing the prank options screen. Back and share
 * icons get tap gestures that open the language side panel or a share sheet. The rest is a rating
 * flow: like buttons swap a feedback panel for an animated rating panel, and dislike buttons raise
 * a feedback alert whose answer alertButtonClicked handles. The device back key shows an exit ad
 * and later changes an exit label, and each outcome is logged as an analytics event.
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
import com.teldavo.citapp.CITScreen;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.textfield.TextInputLayout;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public class Home extends BaseFragment {

    private final String TAG1 = "Home";
    View mainView;

    final String TAG = getClass().getName();
    /**
     * Both onAttach overloads store the context here through _onAttach. The click handlers read
     * strings and string arrays through it, so they rely on the fragment being attached.
     */
    private Context mContext;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    TextInputLayout editText2;
    int yourNameTap = 0, friendNameTap = 0, hideFriendName = 0;
    LottieAnimationView lottieAnimationView;
    Boolean doorClose = false;
    private MediaPlayer mpDoorClose;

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

    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // The base fragment caches the root view and onCreateView hands it out again, so after
        // super runs the view is pulled out of its parent. A view that still has a parent cannot
        // be added to a new container.
        mainView = getV();
        super.onDestroyView();
        if( mainView != null ){
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if( parent != null ){
                parent.removeView(mainView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A cached root from an earlier creation is reused instead of being inflated again. It is
        // detached from its old parent first, because Android throws when a view that already has
        // a parent is added elsewhere.
        mainView = getV();

        if (mainView == null) {
            // The view is inflated with attachToRoot false, so the container adds the returned
            // view itself; setV caches it for later calls.
            mainView = inflater.inflate(R.layout.home, container, false);
            setV(mainView);
        } else {
            ViewGroup rootView = (ViewGroup) mainView.getParent();
            if (rootView != null) {
                rootView.removeView(mainView);
            }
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

        GridView gridView = mainView.findViewById(R.id.gridview);

        // The adapter pairs prankNames with prankIcons by index. The click handler below also
        // indexes the prank_category array with the same position, so that array must follow the
        // order of prank_names and be at least as long.
        final String prankNames[] = getResources().getStringArray(R.array.prank_names);
        int prankIcons[] =
                {R.drawable.airhorn, R.drawable.fart, R.drawable.flush,
                R.drawable.hair_clipper, R.drawable.burp, R.drawable.glass,
                R.drawable.doorbell, R.drawable.knocking, R.drawable.sneeze,
                R.drawable.scissors};

        gridView.setAdapter(new PrankAdapter(getActivity(), prankNames, prankIcons, "home"));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String category = prankNames[position];

                // The stored category is taken from prank_category at the tapped position, not
                // from prankNames. The display name is saved as a second, separate key.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "prank_category", mContext.getResources().getStringArray(R.array.prank_category)[position], true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "prank_category_name", category, true);

                redirect("prankoptions", getCitCoreActivity().getFragmentFromLayout("prankoptions"), "push",
                        true, false, false, false);
            }
        });

        // Tapping the back icon IMAGE_VIEW2 opens the left side panel with the language screen
        // rather than leaving Home.
        final CITGesture gestureBack = new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "language", false);
                FlurryAgent.logEvent("Home - Back");
            }
        };
        ((View) findControlByID("IMAGE_VIEW2").getControlAsObject()).setOnTouchListener(gestureBack);

        final CITGesture gestureShare = new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // The share text is the share_app_2 string followed by a blank line. The link's hl
                // parameter takes the session language value, so a session language of "de" ends
                // the link with hl=de.
                openShareActivity(R.id.IMAGE_VIEW62, Home.this.getResources().getString(R.string.share_app_2) + "\n\n",
                        "https://play.google.com/store/apps/details?id=com.torvalin.prank&referrer=utm_source%3Dhome&hl=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"), "");
                FlurryAgent.logEvent("Home - Share App");
                Amplitude.getInstance().logEvent("Home - Share App");
            }
        };
        ((View) findControlByID("IMAGE_VIEW62").getControlAsObject()).setOnTouchListener(gestureShare);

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
        // The exit ad is shown only while the fragment still has an activity, and the cast assumes
        // that activity is a CITScreen.
        if (getActivity() != null) {
            ((CITScreen)getActivity()).showExitInterstitialAd();
        }
        // About 750 ms after the back press, LABEL_Exit's HIDDEN property is set to "0" on the
        // looper of the thread that created the Handler. The method returns true in every case.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                changeObjectProperty(R.id.LABEL_Exit, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            }
        }, 750);
        FlurryAgent.logEvent("Home - Device Back");

        return true;
    }

    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> params) {
        super.onLoad(controlName, controlId, params);

        // Load events from controls that are not VISIBLE are dropped before any params are stored.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() != View.VISIBLE) {
            return;
        }

        setInputParams(params);

        // Only the main view's load reaches handleMainViewLoadevent, and that method has an empty
        // body.
        if (controlId == R.id.MAIN_VIEW_home) {
            handleMainViewLoadevent();
        }
    }
    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        // The match ignores case, so "main_view_home" also counts as configured; every other
        // control name returns false.
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlName)) {
            return true;
        }
        return false;
    }

    public void handleMainViewLoadevent()
    {
    }

    @Override
    public void onClickEvent(CITControl citControl, int viewId, View v, ArrayList<Object> params) {
        // Params are stored and the keyboard is hidden for every click, including ids that the
        // switch ignores.
        setInputParams(params);
        hideSoftKeyboard(v);

        switch (viewId) {
            // BUTTON and BUTTON_2 run the same like flow and differ only in which panel they hide,
            // Feedback or Feedback_2, so a change to one should be mirrored in the other.
            case R.id.BUTTON:
                // Any earlier apprating value is removed and then set to "1". The last argument is
                // true here but false in the dislike and store cases.
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                FlurryAgent.logEvent("Home - LikeTheApp");
                // The two RATING frame strings differ only in their second value, 420 versus 60,
                // so that is the only number the animation changes.
                onAddAnimation(R.id.BUTTON, "0.1", "RATING", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());
                // After 750 ms, ThankYouImage gets HIDDEN "1", and RatingText, GoToPlayStore and
                // Later get HIDDEN "0". The Lottie view animation_view5 is then made visible and
                // played.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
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
            // BUTTON3 and BUTTON3_2 hide their feedback panel and raise an alert.
            // alertButtonClicked handles the answers under the tags "BUTTON3" and "BUTTON3_2".
            case R.id.BUTTON3:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
                showAlert(R.id.BUTTON3, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            case R.id.BUTTON_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                FlurryAgent.logEvent("Home - LikeTheApp");
                onAddAnimation(R.id.BUTTON_2, "0.1", "RATING", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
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
            case R.id.BUTTON3_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
                showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            // Hides the rating panel and then opens the app's store listing with the EXTERNAL
            // target.
            case R.id.GoToPlayStore:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - Go To Play Store");
                openURL("https://play.google.com/store/apps/details?id=com.torvalin.prank", "EXTERNAL");
                break;
            // Later hides the rating panel and sets apprating to "1" without first removing the
            // old value, unlike the other cases.
            case R.id.Later:
                FlurryAgent.logEvent("Home - Later");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                break;
        }
    }

    @Override
    public void alertButtonClicked(CITControl citControl, String alerttag, String buttonTitle, int buttonIndex, ArrayList<Object> params) {

        setInputParams(params);

        // alerttag selects the source, either the exit prompt on MAIN_VIEW_home or one of the two
        // feedback alerts. Any other tag passes through the switch untouched.
        switch (alerttag) {
            case "MAIN_VIEW_home":
                // Index "1" closes every activity in the task through finishAffinity, and index
                // "0" keeps the app open. Both reset bankselectionexit to "0", and any other index
                // does nothing.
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
            case "BUTTON3":
                // Only index "1" opens feedback: the session webview key is set to "feedback"
                // before the webview screen is pushed.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push",
                            true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");
                }
                break;
            // Unlike BUTTON3, this alert also logs a refusal when any button index other than "1"
            // is chosen.
            case "BUTTON3_2":
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push",
                            true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");
                }
                else
                {
                    FlurryAgent.logEvent("Home - No Feedback");
                }
                break;
        }
    }
}
