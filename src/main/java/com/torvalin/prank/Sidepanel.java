/*
 * Side-panel fragment that keeps one inflated view across view recreations and turns taps on its
 * rows into navigation and analytics. The view is stored with setV and fetched with getV;
 * onCreateView reuses it, and onCreateView and onDestroyView both detach it from any old parent.
 * onScreenLoad puts a tap gesture on each row. All rows but VIEW_Test log to Flurry, some first
 * store a "webview" session value, and most then change the centre panel. The website row asks
 * through an alert that alertButtonClicked answers, and isControlLoadEventConfigured reports only
 * the main view, whose load onLoad passes to handleMainViewLoadevent.
 */
package com.torvalin.prank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public class Sidepanel extends BaseFragment {
    /**
     * Set in _onAttach and used by the website row to read string resources; it is null until the
     * fragment is attached.
     */
    private Context mContext;
    View mainView;
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    final String TAG = getClass().getName();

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
     * Both onAttach overloads route here, so mContext is set whichever one the framework calls; if
     * both run, the second call just overwrites the field.
     */
    private void _onAttach(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The retained view is detached here so onCreateView can hand the same instance to a new
     * container, because Android rejects adding a view that still has a parent.
     */
    public void onDestroyView() {
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                // This removes only this panel's view from the parent container.
                parent.removeView(mainView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();

        // The first call inflates the panel and stores it with setV, and later calls reuse it.
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.sidepanel, container, false);
            setV(mainView);
        } else {
            // A reused view may still sit in an earlier container, so it is removed from it before
            // being returned, for the same reason as in onDestroyView.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }

        return mainView;
    }

    /**
     * Each id looked up here must name a control whose object is a View, as the cast requires.
     * Each screen load sets the listeners again, replacing those from an earlier load.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Side Panel - Screen Loaded");
        ((View) findControlByID("VIEW1").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "Home", "",
                        getInputParams());
                FlurryAgent.logEvent("Side Panel - Home");

                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "home", false);


            }

        });

        ((View) findControlByID("VIEW4").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                FlurryAgent.logEvent("Side Panel - Share");

                // Shares the share_app_2 text with the store listing link, passing R.id.VIEW4 as
                // the caller id.
                openShareActivity(
                        R.id.VIEW4, getResources()
                                .getString(R.string.share_app_2), "https://play.google.com/store/apps/details?id=com.torvalin.prank", "");
            }

        });

        ((View) findControlByID("VIEW_Test").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View v) {
                // Unlike the other rows, this one logs nothing and calls redirect with a "flip"
                // transition instead of changing the centre panel.
                redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "flip", true, false, false, false);
            }

        });


        ((View) findControlByID("VIEW5").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                addGoogleAnalyticsEvent("SidePanel", "Feedback", "",
                        getInputParams());
                FlurryAgent.logEvent("Side Panel - Feedback");

                // This row stores "feature" under "webview" but switches to the "feature" layout,
                // not to "webview".
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);

                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "feature", false);


            }

        });

        ((View) findControlByID("VIEW6").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                addGoogleAnalyticsEvent("SidePanel", "ContactUs", "",
                        getInputParams());

                FlurryAgent.logEvent("Side Panel - Contact Us");

                // Contact Us, About, Terms, Privacy and Credit all switch to the "webview" layout.
                // They differ only in the value first stored under "webview", and the store runs
                // before the switch so the value is in place when the panel changes.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);

                changeSidePanelProperties(
                        ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);


            }

        });

        ((View) findControlByID("VIEW13").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                // This row asks in an alert; the link is opened from the VIEW13 case in
                // alertButtonClicked.
                addGoogleAnalyticsEvent("SidePanel", "Website", "",
                        getInputParams());

                FlurryAgent.logEvent("Side Panel - Website");
                // mContext must be set by now, which holds once the fragment has been attached.
                showAlert(R.id.VIEW13, "", mContext.getResources().getString(R.string.website), mContext.getResources().getString(R.string.Not_Now_Go));


            }

        });

        ((View) findControlByID("VIEW14").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                addGoogleAnalyticsEvent("SidePanel", "About", "",
                        getInputParams());

                FlurryAgent.logEvent("Side Panel - About");

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "about", true);

                changeSidePanelProperties(
                        ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);

            }

        });

        ((View) findControlByID("VIEW7").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                // The two conditions are complementary and the bodies are identical. So every tap
                // logs the More event and sets HIDDEN to "0" on VIEW8, VIEW9 and VIEW12, whatever
                // loginparam holds.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "loginparam")
                        .equalsIgnoreCase("1")) {

                    addGoogleAnalyticsEvent("SidePanel", "More", "",
                            getInputParams());

                    FlurryAgent.logEvent("Side Panel - More");

                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                }
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "loginparam")
                        .equalsIgnoreCase("1")) {

                    addGoogleAnalyticsEvent("SidePanel", "More", "",
                            getInputParams());

                    FlurryAgent.logEvent("Side Panel - More");

                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                }
            }

        });
        ((View) findControlByID("VIEW8").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                // VIEW8, VIEW9 and VIEW12 are the rows whose HIDDEN property the More row changes;
                // they log to Flurry only, with no Google Analytics event.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);

                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);

                FlurryAgent.logEvent("Side Panel - Terms");
            }

        });

        ((View) findControlByID("VIEW9").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);

                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
                FlurryAgent.logEvent("Side Panel - Privacy");
            }

        });

        ((View) findControlByID("VIEW11").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                addGoogleAnalyticsEvent("SidePanel", "Language", "",
                        getInputParams());

                FlurryAgent.logEvent("Side Panel - Language");

                // Language goes straight to the "language" layout without storing a session value.
                changeSidePanelProperties(
                        ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "language", false);


            }

        });

        ((View) findControlByID("VIEW12").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View view) {

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "credit", true);

                FlurryAgent.logEvent("Side Panel - Credit");

                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);


            }

        });

    }

    /**
     * The appear and disappear hooks only defer to BaseFragment.
     */
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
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
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
        super.onLoad(controlName, controlId, inputParams);
        // The load is handled only when the named control is visible. Then the input params are
        // stored, and only the main view's id reaches handleMainViewLoadevent.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            if (controlId == R.id.MAIN_VIEW_sidepanel)
                this.handleMainViewLoadevent();
        }
    }

    @Override
    public void alertButtonClicked(CITControl caller, String controlId, String title, int buttonIndex, ArrayList<Object> inputParams) {
        setInputParams(inputParams);

        // Only VIEW13, the website row, has a case; alerts from any other control do nothing here.
        switch (controlId) {


            case "VIEW13":
                // The link opens only when the pressed button's title matches one of the two
                // accepted titles, ignoring case; any other button leads to no action.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("Go") || getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("चलो")) {

                    openURL("https://website.example/bff-test/", "EXTERNAL");
                }
                break;


        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlId) {
        // Returns true only for the main view's name, matched ignoring case, which pairs with the
        // R.id.MAIN_VIEW_sidepanel check in onLoad.
        if ("MAIN_VIEW_sidepanel".equalsIgnoreCase(controlId))
            return true;
        return false;
    }

    /**
     * Handler method for on load event of MAIN_VIEW(view) control in
     * (sidepanel) screen.
     */
    public void handleMainViewLoadevent() {

    }
}
