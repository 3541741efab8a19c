package com.teldavo.utils;

import android.content.Context;

/** Stand-in for the screen framework's preference helper. */
public class SharedPrefrenceUtil {

    private static final String PREFS = "cit_preferences";

    public static String getPrefrence(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setPrefrence(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
