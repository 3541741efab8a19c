/*
 * Fragment for a welcome screen built on the CIT screen framework: it inflates its layout once,
 * caches it with setV, and hands the same view back on each onCreateView, detaching it from any
 * old parent. Its button handler either starts analytics, logs user properties, asks for
 * notification permission, schedules a daily notification and presents the "language" screen, or
 * stores which page to show and pushes the "webview" screen. onLoad dispatches only for the
 * visible MAIN_VIEW_home control, the one control that isControlLoadEventConfigured reports.
 * mContext is set during attach and is read by scheduling and permission checks, so those must run
 * after attach.
 */
package com.torvalin.prank;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.material.textfield.TextInputLayout;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseFragment {
       AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

       /**
        * Uses the runtime class name, so a subclass logs under its own name rather than "Welcome".
        */
       final String TAG = getClass().getName();
    private final String TAG1 = "Welcome";
    TextInputLayout editText2;
    LottieAnimationView lottieAnimationView;
    private TextView mDisplayDate;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * Both onAttach overloads funnel into _onAttach, so mContext is set whichever one the
     * framework calls.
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

    private void _onAttach(Context context) {
        this.mContext = context;
    }

    /**
     * Set on attach; read by the Flurry builder, the permission check and WorkManager scheduling.
     */
    private Context mContext;
    View mainView;

    @Override
    public void onDestroyView() {
        // The cached view is read but not cleared, so the next onCreateView reuses it instead of
        // inflating again.
        mainView = getV();
        super.onDestroyView();

        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();

            if (parent != null) {
                // Detaches only this view, so the cached view has no parent when onCreateView
                // hands it out again.
                parent.removeView(mainView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        // Inflates with attachToRoot false because the fragment machinery attaches the returned
        // view; storing it with setV makes later calls take the else branch.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.welcome, container, false);
            setV(mainView);
        } else {
            // A reused view may still sit in the old container, and Android throws if a view that
            // has a parent is added again.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) parent.removeView(mainView);
        }
        return mainView;

    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        Log.d(TAG, "Welcome -Screen Loaded");
        FlurryAgent.logEvent("Welcome -Screen Loaded");

    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

       FlurryAgent.logEvent("Welcome -Screen Viewed");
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
    public void onLoad(String controlName, int controlId, ArrayList<Object> arrInputParams) {
        super.onLoad(controlName, controlId, arrInputParams);
        // Only a visible control sets input params and dispatches; GONE and INVISIBLE controls are
        // ignored.
        CITControl control = findControlByID(controlName);
        View controlView = (View) control.getControlAsObject();
        switch (controlView.getVisibility()) {
            case View.VISIBLE:
                setInputParams(arrInputParams);
                switch (controlId) {
                    case R.id.MAIN_VIEW_home:
                        handleMainViewLoadevent();
                        break;
                }
                break;
            case View.GONE:
                break;
            case View.INVISIBLE:
                break;
        }
    }

    /**
     * Called for the MAIN_VIEW_home load event; it currently does nothing.
     */
    public void handleMainViewLoadevent() {

    }

    private void setLocalNotifications() {
        // With a 24-hour initial delay and a one-day period, the first notification comes about a
        // day after scheduling and then roughly daily.
        int delay = 24;
        Log.d("Delay", String.valueOf(delay));

        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(
                        ShowNotification.class, 1, TimeUnit.DAYS)
                        .addTag("notification")
                        .setInitialDelay(delay, TimeUnit.HOURS)
                        .build();

        // The unique name with REPLACE means each call cancels the earlier request and restarts
        // the 24-hour countdown, so repeated clicks never stack notifications.
        WorkManager.getInstance(mContext)
                .enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);

        Log.d("Notification", "set");
    }

    @Override
    public void onClickEvent(CITControl citControl, int viewId, View viewClicked, ArrayList<Object> arrInputParams) {
        setInputParams(arrInputParams);
        hideSoftKeyboard(viewClicked);
        switch (viewId) {
            // Start button: analytics setup, permission request, notification scheduling, then
            // navigation to the language screen.
            case R.id.BUTTON5:
                if (getActivity() != null) {
                    ((CITScreen) getActivity()).initAppLovin();
                }
                // The no-argument Handler uses the current thread's looper; the posted runnable
                // runs only after this click handler returns, so the session start and log calls
                // below execute before the builder.
                Handler mainThreadHandler = new Handler();

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new FlurryAgent.Builder()
                                .withDataSaleOptOut(false)
                                .withCaptureUncaughtExceptions(true)
                                .withIncludeBackgroundSessionsInMetrics(true)
                                .withLogLevel(Log.VERBOSE)
                                .withPerformanceMetrics(FlurryPerformance.ALL)
                                .withSessionForceStart(true)
                                .build(mContext, "YOUR_FLURRY_API_KEY");
                    }
                });
                FlurryAgent.onStartSession(getActivity().getApplicationContext());
                FlurryAgent.logEvent("Welcome -Start");
                try {
                    // If the package lookup throws, the Amplitude identify and event are skipped,
                    // but the permission request, scheduling and redirect still run.
                    PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                    String version = String.valueOf(pInfo.versionCode);
                    // set overwrites UserType and AppLanguage, add increments SessionNumber by 1
                    // on every click, and setOnce keeps Case at its first recorded value.
                    Identify identify = new Identify()
                            .set("UserType","New")
                            .add("SessionNumber", 1)
                            .set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
                            .setOnce("Case",getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
                    Amplitude.getInstance().identify
                            (
                                    identify
                            );
                    JSONObject eventProperties = new JSONObject();
                    try {
                        // A JSONException is only logged; the event is still sent with whatever
                        // keys were put before the failure.
                        eventProperties
                                .put("Type", "New")
                                .put("ForceDarkMode", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "force_dark_mode"))
                                .put("Version", version);
                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Splash - Screen Loaded", eventProperties);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) on;
                // the request uses code 101 and the code below runs without waiting for the
                // answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 101);
                    }
                }
                setLocalNotifications();
                // Presented modally ("present"), unlike the webview screens, which are pushed.
                redirect("language", getCitCoreActivity().getFragmentFromLayout("language"),"present", true, false, false, false);
                break;
            case R.id.BUTTON27:
                addGoogleAnalyticsEvent("Language", "Privacy Policy", "", getInputParams());
                FlurryAgent.logEvent("Welcome - Privacy");
                // BUTTON27 and BUTTON28 differ only in the "webview" session value ("privacy" or
                // "terms") and the logged names; both record "Language" as the previous screen
                // before pushing "webview".
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;
            case R.id.BUTTON28:
                addGoogleAnalyticsEvent("Language", "Term of Use", "", getInputParams());
                FlurryAgent.logEvent("Welcome - Terms");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String uiControlName) {
        // Case-insensitive match; only MAIN_VIEW_home reports a configured load event, which is
        // the one id onLoad dispatches.
        if ("MAIN_VIEW_home".equalsIgnoreCase(uiControlName)) {
            return true;
        } else {
            return false;
        }
    }

}
