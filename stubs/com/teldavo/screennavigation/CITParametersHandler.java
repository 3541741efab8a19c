package com.teldavo.screennavigation;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** Stand-in for the screen framework's parameters handler: reads a screen's data file from assets. */
public class CITParametersHandler {

    private final Context context;

    public CITParametersHandler(Context context) {
        this.context = context;
    }

    /** The items under key in the JSON data file (or the file's own array when key is empty); null if unreadable. */
    public ArrayList<Object> getDataFileData(String file, String key) {
        try (InputStream in = context.getAssets().open(file)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONArray array = text.startsWith("[") || key == null || key.isEmpty()
                    ? new JSONArray(text) : new JSONObject(text).getJSONArray(key);
            ArrayList<Object> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    map.put(name, item.get(name));
                }
                items.add(map);
            }
            return items;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
