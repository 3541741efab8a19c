/*
 * Runs a language picker screen: a grid of eight hard-coded languages, a framework-driven list row
 * (VIEW2), and three buttons. Picking a language from the grid or the row writes the chosen code
 * to the "language" session value, calls changeLanguage on the host activity, logs the choice to
 * the analytics libraries and pushes the "cit_side_panel" screen. The grid path and the row path
 * with code "EN" also schedule a daily notification job through WorkManager. onAttach supplies the
 * Context that WorkManager needs, and onCreateView sets mainView, which prepareList reads when
 * onScreenLoad runs.
 */
package com.torvalin.prank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.teldavo.apicall.utils.IApiConstants.ProgressBarType;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags.CONTROL_EVENTS;
import com.hiddenbrains.lib.utils.common.ConfigTags.PROPERTY_TYPE;
import com.hiddenbrains.lib.utils.common.ConfigTags.SOURCE_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three language lists, the adapter and the grid are rebuilt on every prepareList call, while
 * mainView and mContext come from the lifecycle callbacks.
 */
public class Language extends BaseFragment {
    GridView gridView;
    /**
     * Native-language labels given to the grid adapter; index i lines up with listEnglishName and
     * listLanguageCode.
     */
    private ArrayList<String> listLanguageName;
    private ArrayList<String> listEnglishName;
    private ArrayList<String> listCategory;
    private ArrayList<Integer> listBG;
    /**
     * Two-letter codes saved in the "language" session value and passed to changeLanguage; the
     * click handler reads them by grid position.
     */
    private ArrayList<String> listLanguageCode;

    /**
     * Rebuilt on every prepareList call, so it always wraps the lists created in that same call.
     */
    private GridviewAdapterLanguage mAdapter;
    /**
     * Set only in _onAttach; setLocalNotifications passes it to WorkManager.getInstance, so it
     * must be non-null before any language is picked.
     */
    private Context mContext;
    /**
     * Holds the same view that getV returns; prepareList looks up the grid inside it, so it must
     * be set before onScreenLoad runs.
     */
    View mainView;
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    final String TAG = getClass().getName();
    /**
     * Both onAttach overloads store the host through _onAttach, so mContext gets set whichever one
     * the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    /**
     * Only assigns the field, so running it more than once with the same host has no further
     * effect.
     */
    private void _onAttach(Context activity){
        mContext = activity;
    }

    /**
     * Detaches the cached view from its parent before the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        // The cached view is read before super.onDestroyView runs, so the reference is held while
        // the base class tears down.
        mainView = getV();
        super.onDestroyView();
        // A View can have only one parent, so the cached view is taken out of its container here;
        // otherwise returning it from onCreateView later and adding it to a new container would
        // throw IllegalStateException.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

    }

    /**
     * Creating views using the specified resource id in the xml.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view stored earlier through setV is reused instead of inflated again, so the screen
        // keeps its state when the fragment comes back.
        View existingLayout = getV();
        mainView = existingLayout;
        // First creation: the layout is inflated with attachToRoot false, because the framework
        // adds the returned view to the container itself.
        if (existingLayout == null) {
            existingLayout = inflater.inflate(R.layout.language, container,
                    false);
            mainView = existingLayout;
            setV(mainView);
        } else {
            // Reuse path: the cached view may still sit in its old container, so it is detached
            // before being returned, for the same single-parent reason as in onDestroyView.
            ViewGroup parent = (ViewGroup) existingLayout.getParent();
            if (parent != null)
                parent.removeView(existingLayout);
        }
        return existingLayout;
    }

    /**
     * Handling the activity that will be called before load the each view on
     * page load event
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Language - Screen Loaded");
        // prepareList dereferences mainView, so this relies on onCreateView having run first; each
        // screen load rebuilds the lists and attaches a new adapter and click listener.
        prepareList();



    }

    /**
     * The three lists are parallel: position i in listLanguageName, listEnglishName and
     * listLanguageCode describe the same language, so an entry added, removed or reordered in one
     * must be changed at the same index in the others.
     */
    private void prepareList() {
        // initializing the list
        listLanguageName = new ArrayList<>();
        // fill the list with the language names shown in the grid
        listLanguageName.add("English");
        listLanguageName.add("Français");
        listLanguageName.add("Portugues");
        listLanguageName.add("Española");

        // Index 4; its code is "AR" at index 4 of listLanguageCode and its analytics name is
        // "Arabic" at index 4 of listEnglishName.
        listLanguageName.add("عربي");
        listLanguageName.add("bahasa Indonesia");

        listLanguageName.add("Türkçe");

        listLanguageName.add("Deutsch");



        // initializing the list
        listEnglishName = new ArrayList<>();
        // Used only as the analytics value in the click handler; the grid shows listLanguageName.
        listEnglishName.add("English");
        listEnglishName.add("French");
        listEnglishName.add("Portuguese");
        listEnglishName.add("Spanish");
        listEnglishName.add("Arabic");
        listEnglishName.add("Indonesian");

        listEnglishName.add("Turkish");
        listEnglishName.add("German");




        // initializing the list
        listLanguageCode = new ArrayList<>();

        // fill the list with the language codes
        listLanguageCode.add("EN");
        // Position order must match the two name lists above; with eight entries in each list,
        // positions run from 0 to 7.
        listLanguageCode.add("FR");
        listLanguageCode.add("PT");
        listLanguageCode.add("ES");
        listLanguageCode.add("AR");
        listLanguageCode.add("ID");
        listLanguageCode.add("TR");
        listLanguageCode.add("DE");


        // attach the adapter to the list and show
        mAdapter = new GridviewAdapterLanguage(getActivity(), listLanguageName,
                listEnglishName, listBG);
        // reference the grid view id
        gridView = mainView.findViewById(R.id.gridView);
        // The grid id is looked up inside the cached mainView, so the adapter is attached to the
        // view this fragment returned from onCreateView.
        gridView.setAdapter(mAdapter);
        // set onItemListener the adapter
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The daily notification job is (re)scheduled on every grid pick, so each pick
                // restarts its 24-hour initial delay.
                setLocalNotifications();
                // The old session value is removed before the new code is written under the same
                // "language" key.
                removeSession("language");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language",
                        listLanguageCode.get(position), false);
                // The code is written to the session before the language change, so anything that
                // reads the session during changeLanguage already sees the new code.
                getCitCoreActivity().changeLanguage(listLanguageCode.get(position));

                // The same English name is sent to both Flurry and Amplitude under the same
                // "Language" key and event name, so reports from the two libraries line up.
                Map<String, String> mapFlurry = new HashMap<>();
                // Analytics get the English name from listEnglishName at the same position, not
                // the native name shown in the grid.
                mapFlurry.put("Language", listEnglishName.get(position));
                FlurryAgent.logEvent("Language - Selected", mapFlurry);

                // JSONObject.put with a String key and value throws JSONException only for a null
                // key; the catch prints to stderr and the event is still sent, with whatever
                // properties were set.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("Language", listEnglishName.get(position));

                } catch (JSONException exception) {
                    System.err.println("Invalid JSON");
                    exception.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Language - Selected", properties);

                // Navigation happens last, after the session and analytics steps, and the side
                // panel is pushed as a new CITCoreFragment each time.
                redirect("cit_side_panel", new CITCoreFragment(), "push",
                        true, false, false, false);

            }
        });


    }

    /**
     * Logs a view event each time the screen is about to appear, unlike onScreenLoad, which also
     * rebuilds the grid.
     */
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Language - Screen Viewed");

    }


    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * Implement this method to handle the control load events
     */
    @Override
    public void onLoad(String controlName, int controlId,
                       ArrayList<Object> inputParams) {
        // The control is looked up by name and cast to View; a load event for a hidden control is
        // ignored completely, including setInputParams.
        super.onLoad(controlName, controlId, inputParams);
        View view = (View) (findControlByID(controlName)
                .getControlAsObject());
        if (view.getVisibility() == View.VISIBLE) {
            // Stored before dispatch because both handlers read the parameters back through
            // getInputParams.
            setInputParams(inputParams);
            // Only the two ids that isControlLoadEventConfigured accepts are handled; any other
            // visible control falls through with no action.
            switch (controlId) {
                case R.id.MAIN_VIEW_language: {
                    handleMainViewLoadevent();
                    break;
                }
                case R.id.VIEW2: {
                    handleView2Loadevent();
                    break;
                }
            }
        }

    }

    /**
     * Implement the method to hit the onpage load service and assign the
     * responses values
     */
    public void handleMainViewLoadevent() {
        // The empty strings around "Language" make the concatenation evaluate to just "Language".
        addGoogleAnalyticsEvent("" + "Language" + "", "Screen Load", "",
                getInputParams());
        // Starts a local call for this screen with an empty LinkedHashMap of extra parameters and
        // the current input parameters, tagged as a LOAD event, with ProgressBarType.NONE.
        handleLocalApiCall(R.id.MAIN_VIEW_language, "LANGUAGE", "language",
                ProgressBarType.NONE, "Please wait...",
                new LinkedHashMap<String, String>(), getInputParams(),
                CONTROL_EVENTS.LOAD);
    }

    /**
     * Implement the method load event for each controls
     */
    public void handleView2Loadevent() {
        // The row's response code is compared with the saved session code ignoring case, so "fr"
        // and "FR" count as a match.
        if (getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code")
                .equalsIgnoreCase(
                        getStringValueFromType(SOURCE_TYPE.SESSION,
                                "language"))) {
            // On a match IMAGE_VIEW1 gets HIDDEN "0" and IMAGE_VIEW83 gets HIDDEN "1"; for
            // example, a row with l_code "DE" and a session value of "de" takes this branch.
            changeObjectProperty(R.id.IMAGE_VIEW1,
                    PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW83,
                    PROPERTY_TYPE.HIDDEN, "1");
        }
        // The negation of the test above, so exactly one of the two branches runs for each row and
        // the two images always end up with opposite HIDDEN values.
        if (!getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code")
                .equalsIgnoreCase(
                        getStringValueFromType(SOURCE_TYPE.SESSION,
                                "language"))) {
            changeObjectProperty(R.id.IMAGE_VIEW1,
                    PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.IMAGE_VIEW83,
                    PROPERTY_TYPE.HIDDEN, "0");
        }

    }

    /**
     * It will works as load function for each tablecell particularly
     */
    @Override
    public void initTableCellControl(final CITControl clsCITControl,
                                     ArrayList<Object> tableCellData) {
        // The tap handler is installed only for cells whose id text is "VIEW2", compared ignoring
        // case; other cells get no listener.
        if ("VIEW2".equalsIgnoreCase(clsCITControl.getStrIdText())) {
            View view1 = (View) (findControlByID("VIEW2")
                    .getControlAsObject());
            // CITGesture is installed as the touch listener, and only its singleFingerTap callback
            // is overridden, so the row reacts to single-finger taps.
            view1.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
                @Override
                public void singleFingerTap(View view) {
                    // The tapped view is stored on the control and the selection is set before any
                    // RESPONSE value is read below.
                    clsCITControl.setControlAsObject(view);
                    setSelectedDataAndPosition(clsCITControl);
                    // Each code is tested in its own if, but the literals are all different, so at
                    // most one branch runs; only this "EN" branch also calls
                    // setLocalNotifications.
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("EN")) {
                        // Among the row branches only this one schedules the notification job; the
                        // other codes change the language without scheduling it.
                        setLocalNotifications();
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("EN");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }

                    // Same steps as the "EN" branch minus scheduling: clear the key, save the
                    // row's own l_code, then switch to the literal code.
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("HI")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("HI");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }

                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("FR")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("FR");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("DE")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("DE");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("ES")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("ES");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    // The row code "ID" is saved to the session as is, but changeLanguage receives
                    // "IN", the only branch where the saved code and the code passed to
                    // changeLanguage differ.
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("ID")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("IN");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("PT")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("PT");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    // From here on the codes have no entry in the hard-coded grid lists and can be
                    // chosen only through rows whose l_code carries them.
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("RU")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("RU");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("IT")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("IT");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }

                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("NL")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("NL");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("RO")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("RO");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("MS")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("MS");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }

                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("TR")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("TR");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("TL")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("TL");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("PL")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("PL");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("BG")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("BG");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("HU")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("HU");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("SR")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("SR");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("VI")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("VI");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }
                    if (getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_code").equalsIgnoreCase("EL")) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                                "language", getStringValueFromType(
                                        SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("EL");
                        addGoogleAnalyticsEvent("Language",
                                getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                        "l_language1"), "", getInputParams());
                    }

                    // Runs after the chain whether or not any code matched, so a row with an
                    // unlisted l_code is still logged and redirected without any session or
                    // language change.
                    Map<String, String> mapFlurry = new HashMap<>();
                    mapFlurry.put("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE,
                            "l_language1"));
                    FlurryAgent.logEvent("Language - Selected", mapFlurry);

                    // Same JSONException handling as in the grid path: the error is printed and
                    // the event is sent anyway.
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE,
                                "l_language1"));

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Language - Selected", properties);


                    // Same destination as the grid path, so both selection paths leave this screen
                    // the same way.
                    redirect("cit_side_panel", new CITCoreFragment(), "push",
                            true, false, false, false);

                }

            });
        }
    }

    /**
     * Uses mContext, so it must not run before onAttach has supplied it.
     */
    private void setLocalNotifications() {
        // The delay is a fixed 24 hours, for example a pick at 09:00 gives the first run at about
        // 09:00 the next day.
        int delay = 24;
        // Logs the delay in hours, so the output reads "24".
        Log.d("Delay", String.valueOf(delay));

        // Period of one day, with the first run held back by the same 24 hours given in hours, so
        // runs fall roughly a day apart starting a day after the pick.
        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(ShowNotification.class, 1, TimeUnit.DAYS)
                        .addTag("notification")
                        .setInitialDelay(delay, TimeUnit.HOURS)
                        .build();
        // A unique name combined with REPLACE means each call cancels any queued "notification"
        // work and enqueues this request, so repeated picks never stack up parallel jobs.
        WorkManager.getInstance(mContext)
                .enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
        Log.d("Notification", "set");


    }

    /**
     * onClickevent for the controls
     */
    @Override
    public void onClickEvent(CITControl clsCITControl, int viewId, View targetView,
                             ArrayList<Object> inputParams) {
        // Stored first so that the addGoogleAnalyticsEvent calls below read these parameters
        // through getInputParams.
        setInputParams(inputParams);
        // The keyboard is hidden for every click, before the switch, including ids that no case
        // handles.
        hideSoftKeyboard(targetView);
        switch (viewId) {
            // The "webview" session value tells the shared webview screen which page to show, here
            // "privacy"; previousscreen records where the user came from.
            case R.id.BUTTON2: {
                addGoogleAnalyticsEvent("Language", "Privacy Policy", "",
                        getInputParams());
                FlurryAgent.logEvent("Language - Privacy");
                // These two values are saved with the last argument true, while language codes are
                // saved with false.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                        "webview", "privacy", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                        "previousscreen", "Language", true);
                // Unlike the side-panel redirects, the target fragment is taken from the activity
                // by layout name, not built new.
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),
                        "push", true, false, false, false);
                break;
            }
            // Same flow as BUTTON2, with "terms" as the session value and separate analytics event
            // names.
            case R.id.BUTTON4: {
                addGoogleAnalyticsEvent("Language", "Term of Use", "",
                        getInputParams());
                FlurryAgent.logEvent("Language - Terms");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                        "webview", "terms", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(),
                        "previousscreen", "Language", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),
                        "push", true, false, false, false);
                break;
            }
            // Submit keeps a language already chosen; only when the session value is empty does it
            // fall back to "EN".
            case R.id.BUTTON1: {
                if (TextUtils.isEmpty(getStringValueFromType(SOURCE_TYPE.SESSION, "language"))) {
                    setLocalNotifications();
                    // Only the session value is set here; changeLanguage is not called on this
                    // path, and Amplitude records the choice as "Default" rather than a language
                    // name.
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", "EN", false);
                    FlurryAgent.logEvent("Language - Default Given");

                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("Language", "Default");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Language - Selected", properties);
                }
                // Runs whether or not a default was applied, so every submit is logged and leaves
                // for the side panel.
                addGoogleAnalyticsEvent("Language", "Submit", "", getInputParams());
                FlurryAgent.logEvent("Language - Submit");
                redirect("cit_side_panel", new CITCoreFragment(), "push",
                        true, false, false, false);
                break;
            }
        }
    }

    /**
     * Implement this method to check if control on load event is configured or
     * not
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlNameString) {
        // Must accept the same names that onLoad dispatches on, ignoring case; a name missing here
        // returns false, and any other control name falls through to false.
        if ("MAIN_VIEW_language"
                .equalsIgnoreCase(controlNameString)) {
            return true;
        }
        if ("VIEW2".equalsIgnoreCase(controlNameString)) {
            return true;
        }
        return false;
    }
}
