package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.hiddenbrains.lib.pickerview.CITDateTimePickerDialog;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the screen framework's base activity (the real one is not served): the session
 * store, the stack of screens, the side-panel container, the app language and the local database.
 */
public abstract class CITCoreActivity extends Activity {

    private static final String SESSION_PREFS = "cit_session";
    /** Values saved with temp = true live as long as the application object, that is one run. */
    private static final Map<Context, Map<String, String>> RUN_SESSIONS = new WeakHashMap<>();

    protected boolean isTablet;
    protected boolean appLaunchedOnNotificationTap;
    protected boolean appLanguageChange;
    protected String currentLanguageCode = "";
    protected CITControl citPushNotificationControl;
    protected LocalWS localWS;
    protected DBManager dbManager;
    protected String pushSenderId;

    private final CITAppData app = new CITAppData();
    private final ArrayList<Screen> screens = new ArrayList<>();
    private FrameLayout root;

    private static class Screen {
        final String name;
        final CITCoreFragment fragment;
        final FrameLayout holder;

        Screen(String name, CITCoreFragment fragment, FrameLayout holder) {
            this.name = name;
            this.fragment = fragment;
            this.holder = holder;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        root = new FrameLayout(this);
        setContentView(root);
    }

    // ---- session ----

    private static Map<String, String> runSession(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (RUN_SESSIONS) {
            Map<String, String> map = RUN_SESSIONS.get(app);
            if (map == null) {
                map = new HashMap<>();
                RUN_SESSIONS.put(app, map);
            }
            return map;
        }
    }

    private static SharedPreferences savedSession(Context context) {
        return context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
    }

    /** temp = true keeps the value for this run only, false keeps it across launches. */
    public static void saveSessionValue(Context context, String key, String value, boolean temp) {
        if (temp) {
            runSession(context).put(key, value);
        } else {
            runSession(context).remove(key);
            savedSession(context).edit().putString(key, value).commit();
        }
    }

    /** The value saved under key, or "" when there is none. */
    public static String getSessionValue(Context context, String key) {
        String value = runSession(context).get(key);
        if (value == null) {
            value = savedSession(context).getString(key, "");
        }
        return value == null ? "" : value;
    }

    public static void removeSessionValue(Context context, String key) {
        runSession(context).remove(key);
        savedSession(context).edit().remove(key).commit();
    }

    // ---- start-up hooks that the app fills ----

    public abstract void initAppConfig();

    protected abstract Bundle initAppGcm();

    protected abstract void initDataBase(CITCoreActivity activity);

    protected abstract void intAppLanguage();

    protected abstract void initSplashOrDefaultScreen(Bundle bundle);

    public abstract CITCoreFragment getFragmentFromLayout(String name);

    public abstract void initializeSidePanelProperties();

    /** Push registration: the framework only keeps the sender id; no push service runs here. */
    protected void initFCMRegistration(String fcmSenderId, String amazonProjectNumber, boolean enabled, Object listener) {
        pushSenderId = enabled ? fcmSenderId : null;
    }

    public CITAppData getApp() {
        return app;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContextCIT() {
        return this;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    public LocalWS getLocalWS() {
        return localWS;
    }

    public String getRefineName(String name) {
        return isTablet && isTabletResourceExist(name) ? name + "_tab" : name;
    }

    public boolean isTabletResourceExist(String name) {
        return getResources().getIdentifier(name + "_tab", "layout", getPackageName()) != 0;
    }

    /** Stores the code where intAppLanguage reads it and applies its locale. */
    public void changeLanguage(String code) {
        SharedPrefrenceUtil.setPrefrence(this, "APP_LANGUAGE_NEW", code);
        currentLanguageCode = code;
        Locale locale = new Locale(code.toLowerCase(Locale.US));
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        appLanguageChange = !"en".equalsIgnoreCase(code);
    }

    public void showDateTimePickerDialog(CITControl control, Date minDate, Date maxDate, Date d,
                                         Integer minuteInterval, Integer secondInterval, boolean mIsSelectMode,
                                         CITDateTimePickerDialog.PickerMode mShowMode, Locale locale,
                                         CITDateTimePickerDialog.CITDataTimePickerListner listener) {
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTime(d != null ? d : new Date());
        new DatePickerDialog(this, (view, year, month, day) -> {
            calendar.set(year, month, day);
            listener.onDateTimeSelected(control, calendar.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // ---- screens ----

    /** Shows fragment as the new top screen; "flip", and any move away from the splash, replace the top one. */
    public void push(String name, CITCoreFragment fragment, Bundle bundle, Object extra, boolean animate,
                     boolean clearStack, String type) {
        fragment.setLayoutArguments(name, bundle);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Screen top = topScreen();
        if (top != null) {
            Bundle topArgs = top.fragment.getArguments();
            boolean splash = topArgs != null && topArgs.getBoolean("isSplashScreen");
            if (splash || "flip".equals(type) || clearStack) {
                screens.remove(top);
                transaction.remove(top.fragment);
                root.removeView(top.holder);
            } else {
                top.fragment.onViewWillDisAppear();
                transaction.hide(top.fragment);
                top.holder.setVisibility(View.GONE);
            }
        }
        FrameLayout holder = new FrameLayout(this);
        holder.setId(View.generateViewId());
        root.addView(holder);
        screens.add(new Screen(name, fragment, holder));
        transaction.add(holder.getId(), fragment, name).commit();
    }

    public void redirect(String name, CITCoreFragment fragment, String type, boolean animate) {
        if ("cit_side_panel".equals(name)) {
            initializeSidePanelProperties();
        } else {
            push(name, fragment, null, null, animate, false, type);
        }
    }

    public void pushSlidePanel(CITSlidePanelDetails details) {
        CITSidePanelFragment panel = new CITSidePanelFragment();
        panel.setPanels(details, getApp().getCenterPanelLayout());
        push("cit_side_panel", panel, null, null, false, false, "push");
    }

    /** Removes the top screen and shows the one below it; with none below, the app closes. */
    public void popScreen() {
        Screen top = topScreen();
        if (top == null || screens.size() == 1) {
            finish();
            return;
        }
        screens.remove(top);
        root.removeView(top.holder);
        Screen below = topScreen();
        below.holder.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().remove(top.fragment).show(below.fragment).commit();
        below.fragment.onViewWillAppear();
    }

    private Screen topScreen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** The screen on top, or for the side-panel container the screen in its centre. */
    public CITCoreFragment getCurrentScreen() {
        Screen top = topScreen();
        if (top == null) {
            return null;
        }
        if (top.fragment instanceof CITSidePanelFragment) {
            return ((CITSidePanelFragment) top.fragment).getCenterFragment();
        }
        return top.fragment;
    }

    public String getCurrentScreenName() {
        Screen top = topScreen();
        return top == null ? null : top.name;
    }

    public CITSidePanelFragment getSidePanel() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).fragment instanceof CITSidePanelFragment) {
                return (CITSidePanelFragment) screens.get(i).fragment;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        Screen top = topScreen();
        if (top == null) {
            super.onBackPressed();
            return;
        }
        CITSidePanelFragment panel = top.fragment instanceof CITSidePanelFragment ? (CITSidePanelFragment) top.fragment : null;
        if (panel != null && panel.hideLeftPanel()) {
            return;
        }
        CITCoreFragment current = getCurrentScreen();
        if (current != null && current.onDeviceBack()) {
            return;
        }
        if (panel == null || !panel.showFirstCenter()) {
            popScreen();
        }
    }
}
