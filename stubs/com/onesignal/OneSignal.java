package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK (not served; no network call): keeps the app id it is given. */
public class OneSignal {

    private static String appId;

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
