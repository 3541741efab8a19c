package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppLovin MAX's interstitial (not served; no network call): loadAd reports
 * onAdLoaded and makes it ready; showAd reports onAdDisplayed and, once the ad is closed (the
 * next turn of the main looper), onAdHidden. Every ad unit shown is recorded in SHOWN.
 */
public class MaxInterstitialAd {

    public static final List<String> SHOWN = new ArrayList<>();

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.ad = () -> this.adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        SHOWN.add(adUnitId);
        if (listener != null) {
            listener.onAdDisplayed(ad);
            handler.post(() -> listener.onAdHidden(ad));
        }
    }
}
