package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK's privacy settings (not served): keeps what it is told. */
public class AppLovinPrivacySettings {

    private static boolean ageRestrictedUser;
    private static boolean doNotSell;

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        ageRestrictedUser = value;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }
}
