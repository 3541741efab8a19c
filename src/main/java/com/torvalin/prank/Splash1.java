/*
 * Shows a splash screen that waits, then opens the side panel for users who already have a stored
 * language or the welcome screen for everyone else. onScreenLoad records night mode and a random
 * bucket in the session, starts Flurry for returning users, and calls onTimeCompleted.
 * onTimeCompleted only builds the navigation runnable: onResume posts it with the delay, and
 * onPause removes it, so each pause restarts the full countdown. The main view's load event copies
 * the database from assets and requests a rating value once each, guarded by the session flags
 * "resetdb" and "ratingdummy"; onDataSourceLoaded stores the rating response.
 */
package com.torvalin.prank;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash1 extends BaseFragment {
	AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	final String TAG = getClass().getName();
	/**
	 * Stays "No" unless night mode is found on Android 10 or later; it is saved to the session and
	 * sent with the returning-user event.
	 */
	private String forceDarkMode = "No";
	/**
	 * Written by onTimeCompleted and read by onResume when it posts the runnable.
	 */
	long delayMillis;
	Handler splashHandler = new Handler();
	/**
	 * Null until onTimeCompleted runs; while null, onResume posts nothing.
	 */
	Runnable splashRunnable;
	/**
	 * Set from both onAttach overloads; onScreenLoad reads resources and builds Flurry through it.
	 */
	private Context mContext;
	View mainView;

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
	 * Both onAttach overloads call this, so mContext is set whichever one the platform invokes.
	 */
	private void _onAttach(Context context) {
		mContext = context;
	}

	@Override
	public void onDestroyView() {
		// The cached view is read before super.onDestroyView so it can still be detached from its
		// parent afterwards.
		mainView = getV();
		super.onDestroyView();

		if (mainView != null && mainView.getParent() != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				// Detaches the view from its old parent so it has no parent when onCreateView
				// reuses it.
				parent.removeView(mainView);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();
		// Inflates only on the first call and caches the view with setV; later calls reuse it and
		// detach it from any old parent, since a view that has a parent cannot be returned for a
		// new container.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.splash1, container, false);
			setV(mainView);
		} else if (mainView.getParent() != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		}
		return mainView;
	}

	@Override
	public void onScreenLoad() {
		super.onScreenLoad();

		// Keeps only the night bits of uiMode; for example, with UI_MODE_NIGHT_YES set,
		// forceDarkMode becomes "Yes", while below API 29 the value is ignored and it stays "No".
		int currentNightMode = mContext.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			switch (currentNightMode) {
				case Configuration.UI_MODE_NIGHT_YES:
					forceDarkMode = "Yes";
					break;
				default:
					break;
			}
		}

		CITCoreActivity.saveSessionValue(getCitCoreActivity(), "force_dark_mode", forceDarkMode, true);

		String amplitude = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude");

		// Runs only while no bucket is stored: nextInt(10) gives 0 to 9 and the +1 makes it 1 to
		// 10, so a draw of 5 saves "6", and later launches keep that value.
		if (TextUtils.isEmpty(amplitude)) {
			Random random = new Random();
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "amplitude", String.valueOf(random.nextInt(10) + 1), false);
		}

		String sessionLanguage = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language");
		// Flurry is built and a session started only for users who have already chosen a language.
		if (!TextUtils.isEmpty(sessionLanguage)) {
			new FlurryAgent.Builder()
					.withDataSaleOptOut(false) // CCPA - If true, the data sale opt-out is enabled
					.withCaptureUncaughtExceptions(true) // If true, uncaught exceptions thrown by your app are automatically reported to Flurry
					.withIncludeBackgroundSessionsInMetrics(true) // Include app metrics collected while your app runs in the background
					.withLogLevel(Log.VERBOSE) // Sets the type of debugging and bug reporting is generated
					.withPerformanceMetrics(FlurryPerformance.ALL) // Enable automatic of collection of performance metrics, such as app startup times
					.withSessionForceStart(true) // Force to start a new session for Background to Foreground activity launches
					.build(mContext, "YOUR_FLURRY_API_KEY");
			FlurryAgent.onStartSession(getActivity().getApplicationContext());
		}

		// Automatically bump to the next page after <delay> milliseconds
		onTimeCompleted(new Message());
		// Only the runnable is built at this point; the countdown itself starts when onResume
		// posts it.
		FlurryAgent.logEvent("Splash - Screen Loaded");
	}

	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();
		FlurryAgent.logEvent("Splash - Screen Viewed");
	}

	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}

	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();
	}

	// handles global control load event
	@Override
	public void onLoad(String controlVariableName, int controlId, ArrayList<Object> inputParams) {
		super.onLoad(controlVariableName, controlId, inputParams);
		// A hidden control gets neither its input parameters stored nor the main-view handler run.
		CITControl control = findControlByID(controlVariableName);
		View view = ((View) control.getControlAsObject());
		int visibility = view.getVisibility();
		boolean isVisible = (visibility == View.VISIBLE);
		if (isVisible) {
			setInputParams(inputParams);
			if (controlId == R.id.MAIN_VIEW_splash1) {
				handleMainViewLoadevent();
			}
		}
	}

	public void handleMainViewLoadevent() {
		String resetDb = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "resetdb");
		// An empty "resetdb" marks the first load: forceCopyDbFromAssets runs once and the flag is
		// set to "1" so that later loads skip it.
		if (TextUtils.isEmpty(resetDb)) {
			//Call Reset DB
			getCitCoreActivity().getDbManager().forceCopyDbFromAssets();
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "resetdb", "1", false);
		}
		String ratingDummy = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy");
		// Sends "RATING_DUMMY" with no extra parameters and no progress bar; the reply arrives in
		// onDataSourceLoaded, so the request repeats on every load until a successful reply fills
		// "ratingdummy".
		if (TextUtils.isEmpty(ratingDummy)) {
			LinkedHashMap<String, Object> inputParamsWithValue = new LinkedHashMap<String, Object>();
			handleLocalApiCall(R.id.MAIN_VIEW_splash1, "RATING_DUMMY", "rating_dummy", IApiConstants.ProgressBarType.NONE, "Please wait...", inputParamsWithValue, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
		}
	}

	@Override
	public void onTimeCompleted(Message msg) {

		// The default is 3000 ms, replaced by SPLASH_DURATION_KEY when arguments exist; for
		// example, 1500 gives a 1.5 second wait.
		long delay = 3000L;
		Bundle bundle = getArguments();
		if (bundle != null) {
			delay = bundle.getLong("SPLASH_DURATION_KEY", 3000L);
		}
		delayMillis = delay;

		splashRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The language is read when the runnable runs, not when it is built, so a
					// value saved in the meantime still counts.
					String sessionLanguage = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language");

					//If a language is selected go to the side panel, otherwise to Welcome
					if (!TextUtils.isEmpty(sessionLanguage)) {
						try {
							//Important Events
							Context context = getContext();
							Objects.requireNonNull(context);
							PackageManager manager = context.getPackageManager();
							PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
							// versionCode, not the version name, is what gets sent as "Version".
							String versionName = String.valueOf(info.versionCode);
							Map<String, String> sharedEventsParams = new HashMap<>();
							sharedEventsParams.put("Version", versionName);
							FlurryAgent.logEvent("Splash - Returning", sharedEventsParams);
							//Important Events end
							Identify identify = new Identify().set("UserType", "Returning").add("SessionNumber", 1).set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"language"))
									.setOnce("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"ratingdummy"));
							// Sets UserType and AppLanguage, adds 1 to SessionNumber on each
							// returning launch, and sets Case only if it was not set before.
							Amplitude.getInstance().identify(identify);
							JSONObject eventProperties = new JSONObject();
							try {
								eventProperties.put("Type", "Returning")
										.put("ForceDarkMode", forceDarkMode)
										.put("Version", versionName)
										.put("Amplitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"amplitude"));
							} catch (JSONException exception) {
								System.err.println("Invalid JSON");
								exception.printStackTrace();
							}
							Amplitude.getInstance().logEvent("Splash - Screen Loaded", eventProperties);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// Returning users go to the side panel and get newuser "0", show_feedback
						// "1" and bankselectionad2 "0".
						redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "0", true);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "show_feedback", "1", true);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionad2", "0", true);
					}

					// sessionLanguage is read once, so exactly one of the two branches runs.
					if (TextUtils.isEmpty(sessionLanguage)) {
						try {
							//Important Events
							Context context = getContext();
							Objects.requireNonNull(context);
							PackageManager manager = context.getPackageManager();
							PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
							String versionName = String.valueOf(info.versionCode);
							Map<String, String> sharedEventsParams = new HashMap<>();
							sharedEventsParams.put("Version", versionName);
							FlurryAgent.logEvent("Splash - New", sharedEventsParams);
							//Important Events end
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "1", true);
					}
				} catch (Exception e) {
					// A null context makes requireNonNull throw outside the inner catch; it lands
					// here, and navigation for that run is skipped.
					e.printStackTrace();
				}
			}

		};
	}

	@Override
	public void onResume() {
		super.onResume();
		if (splashRunnable != null) {
			// Each resume posts the runnable with the full delay, so a pause and resume restarts
			// the countdown from the start.
			splashHandler.postDelayed(splashRunnable, delayMillis);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		splashHandler.removeCallbacks(splashRunnable);
	}

	//function used to handle local api success response
	@Override
	public void onDataSourceLoaded(CITControl control, String sourceId, ArrayList<Object> list, ArrayList<Object> inputParams) {
		// Drops the previous parameters so that response lookups read only this call's input.
		this.inputParams = null;
		setInputParams(inputParams);

		if (control != null) {
			// The source id is set on the control only while the response is handled and is
			// cleared again at the end.
			control.setDataSourceId(sourceId);
		}

		switch (sourceId) {

			case "RATING_DUMMY": {
				String success = getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success");
				// Only a success value of "1" stores rd_rating_dummy; any other value leaves
				// "ratingdummy" empty, so the request is sent again on the next load.
				if (success.equalsIgnoreCase("1")) {
					//Save rd_rating_dummy parameter in session 'ratingdummy'
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ratingdummy", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "rd_rating_dummy"), false);
				}
			}
			break;
		}

		if (control != null) {
			control.setDataSourceId(null);
		}
	}

	//checks whether load event is configured for controlId
	@Override
	public boolean isControlLoadEventConfigured(String controlId) {

		boolean hasLoadEvent = false;
		// Only the main view's id, matched case-insensitively, reports a configured load event;
		// every other id returns false.
		if ("MAIN_VIEW_splash1".equalsIgnoreCase(controlId)) {
			hasLoadEvent = true;
		}
		return hasLoadEvent;
	}
}
