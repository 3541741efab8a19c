/*
 * Groups each property under its operation key, such as $set, and returns itself so calls can
 * chain.
 */
package com.amplitude.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Amplitude SDK's user properties (not served): keeps each operation by name. */
public class Identify {

    public final Map<String, Map<String, Object>> operations = new LinkedHashMap<>();

    private Identify put(String operation, String property, Object value) {
        operations.computeIfAbsent(operation, k -> new LinkedHashMap<>()).put(property, value);
        return this;
    }

    public Identify set(String property, String value) {
        return put("$set", property, value);
    }

    public Identify setOnce(String property, String value) {
        return put("$setOnce", property, value);
    }

    public Identify add(String property, int value) {
        return put("$add", property, value);
    }
}
