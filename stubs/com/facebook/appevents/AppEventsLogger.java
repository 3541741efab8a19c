package com.facebook.appevents;

import android.content.Context;

/** Stand-in for Facebook's app events logger (not served); the app creates loggers but logs nothing through them. */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
