/*
 * Launcher activity that, in onCreate, loads app configuration, reads push-launch extras, opens
 * the bundled database if one is present, applies the saved language and pushes the splash
 * fragment. It also runs AppLovin MAX interstitial ads. The activity's callbacks and show methods
 * share their state through session values: "ad_cooldown" gates showing, "exitad" marks an ad that
 * must close the app, and "ad_on_display" tracks a visible ad. interstitialAdAL exists only after
 * initAppLovin has run and the SDK has called back, so until then both show methods skip the ad
 * and take their no-ad path. Screens are resolved from layout names by reflection in
 * getFragmentFromLayout.
 */
package com.teldavo.citapp;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.cit.livepreviw.WSAuthVO;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.InterstitialAdUtil;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.facebook.ads.AdSettings;
import com.torvalin.prank.AppConstants;
import com.torvalin.prank.SafeContextWrapper;
import com.hiddenbrains.lib.config.exception.LOGHB;
import com.hiddenbrains.lib.pickerview.CITDateTimePickerDialog;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.CommonUtils;
import com.hiddenbrains.lib.utils.common.ConfigurationUtils;
import com.onesignal.OneSignal;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CITScreen extends CITCoreActivity {

    /**
     * Null until the SDK init callback runs loadInterstitialAd; after each ad that is not an exit
     * ad, it is replaced by a freshly loaded instance.
     */
    private MaxInterstitialAd interstitialAdAL;
    private int retryAttempt;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * Holds this activity, so the cast to Activity in onAdHidden succeeds.
     */
    private Context activityContext = this;
    /**
     * Set to 1 in onCreate when a language value is stored in session.
     */
    private int returningUser = 0;
    /**
     * Keeps SDK setup in initAppLovin to a single run per activity instance, even if the method is
     * called again.
     */
    private Boolean alInitialized = false;
    /**
     * Seconds that "ad_cooldown" stays "0" after an ad closes: 50 * 1000L gives a 50000 ms delay
     * before it is set back to "1".
     */
    private int cooldown = 50;
    /**
     * Day of the year as text, for example "32" on February 1.
     */
    private String adViewDate;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before super attaches it, so every later lookup through this
        // activity goes through SafeContextWrapper.
        super.attachBaseContext(new SafeContextWrapper(base));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGHB.ENABLE_LOG = true;
        initAppConfig();
        // The bundle from initAppGcm carries the push-launch flag and is passed on to the splash
        // fragment, so this call must come before initSplashOrDefaultScreen.
        Bundle bundle = initAppGcm();
        initDataBase(this);
        intAppLanguage();
        initSplashOrDefaultScreen(bundle);
        Calendar cal = Calendar.getInstance();
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        adViewDate = String.valueOf(dayOfYear);

        createNotificationChannel();

        // setStatusBarColor and setNavigationBarColor need API 21, and the bars take these colors
        // only once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
            window.setNavigationBarColor(Color.parseColor("#000000"));
        }
        // Ads and OneSignal start here only when a language value is stored in session; otherwise
        // neither is initialized by onCreate.
        if (!TextUtils.isEmpty(String.valueOf(CITCoreActivity.getSessionValue(activityContext, "language")))) {
            returningUser = 1;
            initAppLovin();
        }
        String notification = getIntent().getStringExtra("Notification");
        // Any non-null "Notification" extra, even an empty string, records the tap in session as
        // "notification_click" = "1".
        if(notification !=null){
            CITCoreActivity.saveSessionValue(activityContext, "notification_click", "1", true);
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Spell_Test";
            String description = "Notifications for spell test app";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The same text serves as both the channel id and its visible name.
            NotificationChannel channel = new NotificationChannel(name.toString(), name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = activityContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Privacy flags are set before initializeSdk so the SDK starts with them. OneSignal setup sits
     * outside the guard and runs on every call.
     */
    public void initAppLovin() {
        if (!alInitialized) {
            alInitialized = true;
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, this);
            AppLovinPrivacySettings.setDoNotSell(false, this);
            // Marks Meta Audience Network data processing as "LDU", passing 0 for both country and
            // state.
            AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0,
                    0);
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, configuration -> {
                // The first ad is requested only once the SDK reports that it is ready.
                loadInterstitialAd();
            });
        }
        initOneSignal();
    }

    private void initOneSignal() {
        OneSignal.initWithContext(getApplicationContext());
        OneSignal.setAppId(ONESIGNAL_APP_ID);
    }

    private void loadInterstitialAd() {
        // A new ad object and listener are created on every load, so the previous instance is
        // dropped rather than reused.
        interstitialAdAL = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", this);
        interstitialAdAL.setListener(new MaxAdListener() {


            @Override
            public void onAdLoaded(MaxAd ad) {
                // Interstitial ad is ready to show. interstitialAdAL.isReady() now returns 'true'
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
                String data = "ADfailed"+error;
                // A failed load is only logged; the next load attempt comes from the SDK init
                // callback or from onAdHidden.
                Log.d("initFB", data);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Set to "1" while an ad is on screen; onAdHidden resets it to "0".
                CITCoreActivity.saveSessionValue(activityContext, "ad_on_display", "1", true);


            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Interstitial ad failed to display. An exit that waits on it goes on as if the
                // ad had closed.
                if (String.valueOf(CITCoreActivity.getSessionValue(activityContext, "exitad")).equalsIgnoreCase("1")) {
                    onAdHidden(ad);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden. Pre-load the next ad unless the app is exiting



                if (!String.valueOf(CITCoreActivity.getSessionValue(activityContext, "exitad")).equalsIgnoreCase("1")) {

                    loadInterstitialAd();

                } else {
                    // "exitad" is cleared first so that a later ordinary close is not treated as
                    // an exit.
                    CITCoreActivity.saveSessionValue(activityContext, "exitad", "0", true);
                    Handler handler = new Handler();
                    Activity mActivity = (Activity) activityContext;
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivity.finishAffinity();
                                            }
                                        }, 1500); // 1.5 seconds delay

                }

                // Every close, exit or not, starts the cooldown. For example, an ad closed at t =
                // 0 s sets "ad_cooldown" to "0", and showInterstitialAd refuses to show until the
                // runnable sets it to "1" at t = 50 s.
                CITCoreActivity.saveSessionValue(activityContext, "ad_on_display", "0", true);
                CITCoreActivity.saveSessionValue(activityContext, "ad_cooldown", "0", true);
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                CITCoreActivity.saveSessionValue(activityContext, "ad_cooldown", "1", true);
                            }
                        },
                        cooldown * 1000L);



            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }
        });
        interstitialAdAL.loadAd();
    }
    /**
     * Shows only when an ad is loaded and "ad_cooldown" holds anything other than "0"; otherwise
     * the call does nothing.
     */
    public void showInterstitialAd() {
        if (interstitialAdAL != null && interstitialAdAL.isReady()) {
            if (!String.valueOf(CITCoreActivity.getSessionValue(activityContext, "ad_cooldown")).equalsIgnoreCase("0")) {
                interstitialAdAL.showAd();
            }
        }

    }

    /**
     * Has three outcomes. A ready ad outside the cooldown is shown and flagged as an exit ad, so
     * closing it (or failing to display it) finishes the task. A ready ad during the cooldown, or
     * no ready ad, clears "bankselectionexit" and finishes the task after 500 ms.
     */
    public void showExitInterstitialAd() {
        if (interstitialAdAL != null && interstitialAdAL.isReady()) {
            if (!String.valueOf(CITCoreActivity.getSessionValue(activityContext, "ad_cooldown")).equalsIgnoreCase("0")) {
                interstitialAdAL.showAd();
                // The flag is read by onAdHidden and onAdDisplayFailed, and decides whether
                // closing the ad ends the app.
                CITCoreActivity.saveSessionValue(activityContext, "exitad", "1", true);

            } else {
                CITCoreActivity.saveSessionValue(activityContext, "bankselectionexit", "0", true);
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                getActivity().finishAffinity();
                            }
                        },
                        500);
            }
        } else {
            CITCoreActivity.saveSessionValue(activityContext, "bankselectionexit", "0", true);
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            getActivity().finishAffinity();
                        }
                    },
                    500);

        }

    }


    @Override
    public void initAppConfig() {
		
		getApp().setWebServiceBaseURL("https://api.service.example/balancecheck/");
		getApp().initLoadingViewConfiguration("Please wait...",
				AppConstants.MY_LOADING_TYPE, null, "3498db", "3498db");
		getApp().setWsAuthVO(
				WSAuthVO.getAuthVO("NO", "YES", "YES", "WS/create_token", null));

		// The literal is not empty, so this always passes true.
		ThirdPartyVO.getInstance().setGooglePlusApp(
				!TextUtils.isEmpty("YOUR_GOOGLE_CLIENT_ID"));
		ThirdPartyVO.getInstance().setAdMobKey("YOUR_ADMOB_AD_UNIT_ID");

		InterstitialAdUtil.getInstance(this).init(
				null,
				CommonUtils.getBooleanValue(null),
				CommonUtils.getBooleanValue(null));


    }

    @Override
    public CITCoreFragment getFragmentFromLayout(String name) {
        // On tablets the name is refined before conversion, so both lookups use the refined class
        // name.
        if (isTablet) {
            name = getRefineName(name);
        }
        // For example, "login_screen" becomes "LoginScreen", and the first lookup is
        // "com.torvalin.prank.LoginScreenCustomCode".
        String className = toClassName(name);
        String customCodeClassName = className + "CustomCode";
        Class<?> fragmentClass = null;
        // Lookup order is "<Class>CustomCode", then "<Class>", both in com.torvalin.prank. If
        // neither exists or neither can be instantiated, a plain CITCoreFragment is returned, so
        // this never returns null.
        try {
            fragmentClass = Class.forName("com.torvalin.prank." + customCodeClassName);
        } catch (ClassNotFoundException e) {
        }
        if (fragmentClass == null) {
            try {
                fragmentClass = Class.forName("com.torvalin.prank." + className);
            } catch (ClassNotFoundException e) {
            }
        }
        try {
            if (fragmentClass != null) {
                // newInstance needs a public no-argument constructor; a class without one, or one
                // that is not a CITCoreFragment, throws and falls through to the plain fragment.
                return (CITCoreFragment) fragmentClass.newInstance();
            }
        } catch (Exception e) {

        }
        return new CITCoreFragment();
    }

    @Override
    protected Bundle initAppGcm() {
        final String AMAZON_PROJECT_NUMBER = "";
        final String FCM_PROJECT_NUMBER = "YOUR_FCM_SENDER_ID";

        // Initialize Fcm
        Bundle bundle = getIntent().getExtras();
        boolean isFromhistory = false;
        // A launch from the recents list replays the original intent, so its push extras are
        // ignored to avoid counting the same tap twice.
        if (getIntent() != null
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            isFromhistory = true;
        }
        appLaunchedOnNotificationTap = false;
        initFCMRegistration(FCM_PROJECT_NUMBER, AMAZON_PROJECT_NUMBER, CommonUtils.getBooleanValue("#FCM_ENABLE#"), null);
        if (!isFromhistory) {
            // Both spellings of the extra key are accepted.
            if (getIntent().hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION")
                    || (getIntent().hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION"))) {
                appLaunchedOnNotificationTap = true;
                // Because hasExtra matched, extras exist and the bundle is non-null. getExtras
                // returns a copy, so the added flag lives only in the returned bundle, not in the
                // intent.
                bundle = getIntent().getExtras();
                bundle.putBoolean("app-launched-from-notification", true);
                saveSessionValue(this,"APP_LUNCHES_WITH_PUSH_NOTIFICATION","1",true);
            }
        }

        // The control is built with -2000 for its first two arguments, and its event map is loaded
        // from config/PushNotification.json.
        citPushNotificationControl = new CITControl(-2000, -2000,
                "GCM_MESSAGE", null, "", "", "");
        ConfigurationUtils configurationUtils = new ConfigurationUtils(
                this, "config/PushNotification.json", "");
        citPushNotificationControl.setMapControlEvents(configurationUtils
                .getMapAllControldata());
        return bundle;
    }

    @Override
    protected void initDataBase(CITCoreActivity activity) {
        String visualDbName = CommonUtils.isDbFileExists(getContextCIT(), "");

        // When no database file name comes back, localWS and dbManager are left unchanged.
        if (!TextUtils.isEmpty(visualDbName)) {
            localWS = LocalWS.newInstance(this);
            dbManager = new DBManager(this, false);
            dbManager.createOrUpdateDb(visualDbName);
        }
    }

    @Override
    protected void intAppLanguage() {

        // The stored code falls back to the current value. English, or an empty code, leaves the
        // default locale in place.
        currentLanguageCode = SharedPrefrenceUtil.getPrefrence(this,
                "APP_LANGUAGE_NEW", currentLanguageCode);
        try {
            if (!TextUtils.isEmpty(currentLanguageCode)
                    && !"en"
                    .equalsIgnoreCase(currentLanguageCode.toLowerCase())) {
                appLanguageChange = true;
                currentLanguageCode = currentLanguageCode.toLowerCase();
                Locale locale = new Locale(currentLanguageCode.toLowerCase());
                // The locale is set both as the JVM default and on the resources, so resource
                // lookups and default-locale formatting agree.
                Locale.setDefault(locale);
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config,
                        resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initSplashOrDefaultScreen(Bundle bundle) {
        // A normal launch may have no extras, so an empty bundle is created to carry the splash
        // settings.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("isSplashScreen", true);

        long duration = 1000;
        bundle.putLong("SPLASH_DURATION_KEY", duration);
        bundle.putString("layout_name", "splash1");
        // "splash1" has no underscore, so toClassName only capitalizes it, giving "Splash1", and
        // "Splash1CustomCode" is tried first.
        CITCoreFragment citCoreFragment = getFragmentFromLayout("splash1");
        citCoreFragment.setArguments(bundle);
        push("splash1", citCoreFragment, bundle, null, false, false, "push");

    }

    /**
     * use to convert layoutName to java class Name eg login_screen will be
     * converted to LoginScreen
     */
    public static String toClassName(String str) {
        // str must be non-empty and must not contain "__" or a leading "_", because substring(0,
        // 1) on an empty part or result throws. A trailing underscore is kept, since split drops
        // trailing empty parts: "menu_" gives ["menu"], which is too short to join, so the result
        // is "Menu_".
        String convertedString = "";
        String splitArr[] = str.split("_");
        if (splitArr != null && splitArr.length > 1) {
            for (String temp : splitArr) {
                convertedString += temp.substring(0, 1).toUpperCase(Locale.US)
                        + temp.substring(1);
            }
        } else {
            convertedString = str;
        }

        return convertedString.substring(0, 1).toUpperCase(Locale.US)
                + convertedString.substring(1);
    }

    @Override
    public void showDateTimePickerDialog(CITControl control, Date minDate,
                                         Date maxDate, Date d, Integer minuteInterval,
                                         Integer secondInterval, boolean mIsSelectMode,
                                         CITDateTimePickerDialog.PickerMode mShowMode, Locale locale,
                                         CITDateTimePickerDialog.CITDataTimePickerListner mPickerDialogClickListener) {
        // Passes every argument straight to the parent dialog unchanged.
        super.showDateTimePickerDialog(control, minDate, maxDate, d, minuteInterval,
                secondInterval, mIsSelectMode, mShowMode, locale,
                mPickerDialogClickListener);

    }

    @Override
    public void initializeSidePanelProperties() {

        // Only the left menu is enabled, positioned by "270" with a parallax transition. Its
        // fragment is resolved from "sidepanel", and getFragmentFromLayout refines that name
        // itself on tablets.
        getApp().setCenterPanelLayout(
                getRefineName("home"));
        String panel_lay_name = getRefineName("sidepanel");
        String panel_position = "270";
        String panel_transition = "parallax";
        boolean isLeftSlidingMenu = true;
        boolean isRightSlidingMenu = false;
        CITSlidePanelDetails citSlidePanelDetails = getApp()
                .getSidePanelDetailFromRow(this, true, panel_lay_name,
                        panel_position, panel_transition, isLeftSlidingMenu,
                        isRightSlidingMenu);
        getApp().setLeftSlidePanelDetails(citSlidePanelDetails);
        citSlidePanelDetails.setCitFragment(getFragmentFromLayout("sidepanel"));
        pushSlidePanel(citSlidePanelDetails);

    }
}
