package com.teldavo.utils;

import android.content.Context;

/** Stand-in for the screen framework's AdMob interstitial helper; no ad network runs here. */
public class InterstitialAdUtil {

    private static InterstitialAdUtil instance;
    private String adUnitId;
    private boolean enabled;
    private boolean testMode;

    public static synchronized InterstitialAdUtil getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdUtil();
        }
        return instance;
    }

    public void init(String adUnitId, boolean enabled, boolean testMode) {
        this.adUnitId = adUnitId;
        this.enabled = enabled;
        this.testMode = testMode;
    }
}
