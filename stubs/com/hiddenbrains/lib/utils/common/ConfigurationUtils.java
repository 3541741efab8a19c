package com.hiddenbrains.lib.utils.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** Stand-in for the screen framework's reader of a control's event settings from a JSON asset. */
public class ConfigurationUtils {

    private final LinkedHashMap<String, Object> controlData = new LinkedHashMap<>();

    public ConfigurationUtils(Context context, String assetPath, String screen) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                controlData.put(key, json.get(key));
            }
        } catch (IOException | JSONException e) {
            controlData.clear();
        }
    }

    public LinkedHashMap<String, Object> getMapAllControldata() {
        return controlData;
    }
}
