/*
 * Logged events and identify calls are only kept in public lists for tests to read, whereas the
 * Amplitude SDK uploads them.
 */
package com.amplitude.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Amplitude SDK (not served; no network call): records the events and identify calls it is given. */
public class Amplitude {

    public static class Event {
        public final String type;
        public final JSONObject properties;

        Event(String type, JSONObject properties) {
            this.type = type;
            this.properties = properties;
        }
    }

    private static final Amplitude INSTANCE = new Amplitude();
    public final List<Event> events = new ArrayList<>();
    public final List<Identify> identifies = new ArrayList<>();

    public static Amplitude getInstance() {
        return INSTANCE;
    }

    public void logEvent(String type) {
        logEvent(type, null);
    }

    public synchronized void logEvent(String type, JSONObject properties) {
        events.add(new Event(type, properties));
    }

    public synchronized void identify(Identify identify) {
        identifies.add(identify);
    }
}
