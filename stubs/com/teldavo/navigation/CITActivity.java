package com.teldavo.navigation;

/** Stand-in for the screen framework's helper class; the app uses its text check only. */
public class CITActivity {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
    }
}
