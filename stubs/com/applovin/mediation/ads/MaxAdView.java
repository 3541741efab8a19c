/*
 * Paints a grey slot. loadAd reports a loaded MREC on the next main-looper turn with no network
 * request, unlike AppLovin MAX.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin MAX's ad view (not served; no network call): a grey slot that reports
 * onAdLoaded when asked to load.
 */
public class MaxAdView extends FrameLayout {

    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private boolean loaded;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                MaxAd ad = () -> "MREC";
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }
}
