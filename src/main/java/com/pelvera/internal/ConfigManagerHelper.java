/*
 * Turns a JSON object of settings into a key-to-value map, hands that map to the ConfigManager
 * singleton, and keeps the JSON text in a file in the SDK folder. updateConfig applies the
 * settings before writing them, so a config that ConfigManager rejects is never stored.
 * loadConfigManagerFromDisk replays the stored text through the same apply step at start.
 */
package com.pelvera.internal;

import com.pelvera.internal.utilities.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Applies the settings the beacon service sends and keeps them on disk for the next start.
 */
class ConfigManagerHelper {
    private static final String TAG = "ConfigManagerHelper";
    private static final String FILE_NAME = "XoneConfig";

    private ConfigManagerHelper() {
    }

    static void updateConfig(JSONObject config) {
        try {
            apply(config);
            DiskManager disk = new DiskManager();
            disk.writeFile(disk.getApplicationFile(FILE_NAME), config.toString());
        } catch (JSONException | ConfigManager.ConfigException | IOException e) {
            // Failures here are logged and also reported as a TrackedError; the load-from-disk
            // path only logs them.
            DebugLog.e(TAG, "Could not apply config", e);
            new TrackedError(e).record();
        }
    }

    static void loadConfigManagerFromDisk() {
        DiskManager disk = new DiskManager();
        File file = disk.getApplicationFile(FILE_NAME);
        // With no saved file, for example on first start, the ConfigManager is left as it is.
        if (!file.exists()) {
            return;
        }
        try {
            apply(new JSONObject(disk.readFile(file)));
        } catch (JSONException | ConfigManager.ConfigException | IOException e) {
            DebugLog.e(TAG, "Could not load config", e);
        }
    }

    private static void apply(JSONObject config) throws JSONException, ConfigManager.ConfigException {
        Map<String, Object> values = new HashMap<>();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A JSON null becomes a Java null rather than the JSONObject.NULL marker, so setValues
            // receives a plain null for that key.
            values.put(key, config.isNull(key) ? null : config.get(key));
        }
        ConfigManager.getInstance().setValues(values);
    }
}
