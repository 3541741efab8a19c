/*
 * Each event and its parameters are appended to two parallel lists and nothing is sent, unlike the
 * Flurry SDK.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for the Flurry SDK (not served; no network call): records the events it is given and its set-up. */
public class FlurryAgent {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> EVENT_PARAMS = Collections.synchronizedList(new ArrayList<>());
    private static String apiKey;
    private static int sessions;

    /**
     * Every builder option is ignored. Only build keeps anything, and it stores just the API key.
     */
    public static class Builder {
        public Builder withDataSaleOptOut(boolean value) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean value) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean value) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        public Builder withSessionForceStart(boolean value) {
            return this;
        }

        public void build(Context context, String key) {
            apiKey = key;
        }
    }

    public static void onStartSession(Context context) {
        sessions++;
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static synchronized void logEvent(String event, Map<String, String> params) {
        EVENTS.add(event);
        EVENT_PARAMS.add(params);
    }

    public static String getApiKey() {
        return apiKey;
    }
}
