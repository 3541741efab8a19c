package com.hiddenbrains.lib.utils.common;

import android.content.Context;

import java.io.IOException;

/** Stand-in for the screen framework's helpers. */
public class CommonUtils {

    /** true for "true", "yes" or "1"; false for anything else, null or an unfilled "#...#" setting. */
    public static boolean getBooleanValue(String value) {
        return value != null && ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value));
    }

    /** The name of the bundled database (a .sqlite or .db file) in the assets folder dir, or "". */
    public static String isDbFileExists(Context context, String dir) {
        try {
            String[] names = context.getAssets().list(dir == null ? "" : dir);
            if (names != null) {
                for (String name : names) {
                    if (name.endsWith(".sqlite") || name.endsWith(".db")) {
                        return dir == null || dir.isEmpty() ? name : dir + "/" + name;
                    }
                }
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }
}
