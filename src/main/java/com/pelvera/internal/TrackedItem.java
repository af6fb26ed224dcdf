package com.pelvera.internal;

import android.location.Location;

import com.pelvera.internal.utilities.Json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Something the SDK reports to the beacon service: a named item with its time and parameters.
 */
abstract class TrackedItem {
    private final String mName;
    private final long mTimestamp = System.currentTimeMillis();
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private boolean mRecorded;

    TrackedItem(String name) {
        mName = name;
    }

    abstract TrackedItemManager getTrackedItemManager();

    /** The JSON field the item's name goes under. */
    abstract String getNameKey();

    TrackedItem addParam(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    void setRecorded(boolean recorded) {
        mRecorded = recorded;
    }

    boolean isRecorded() {
        return mRecorded;
    }

    /** Hands the item to its manager, which sends it with the next batch. */
    void record() {
        getTrackedItemManager().record(this, false);
    }

    JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put(getNameKey(), mName);
        json.put("timestamp", mTimestamp);
        JSONObject params = new JSONObject();
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            params.put(param.getKey(), toJsonValue(param.getValue()));
        }
        json.put("params", params);
        return json;
    }

    private static Object toJsonValue(Object value) throws Exception {
        if (value == null) return JSONObject.NULL;
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        if (value instanceof Location) return Json.serializeLocation((Location) value);
        return Json.serialize(value);
    }
}
