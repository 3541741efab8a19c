package com.facebook.ads;

/** Stand-in for Facebook's ad settings (not served): keeps the data processing options it is given. */
public class AdSettings {

    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
    }
}
