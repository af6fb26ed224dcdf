/*
 * Records, per key, the SDK version string in shared preferences and reports whether it changed
 * since the last call. getVersionChange returns the old and current version as a pair when the
 * stored value is absent or different, and null when it matches. It saves the current version on
 * every call, so only the first call after a change sees the pair.
 */
package com.pelvera.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

public class VersionChangeHelper {
    private static final String TAG = "VersionChangeHelper";
    private static final String PREFERENCES_STRING = "com.pelvera.versionchangehelper";

    public static Pair<String, String> getVersionChange(String forKey) {
        String oldVersion = getOldVersion(forKey);
        saveVersion(forKey, "1.2.3");
        // Example: with nothing stored this returns (null, "1.2.3"); a second call with the same
        // key returns null.
        return oldVersion == null || !oldVersion.equals("1.2.3") ? new Pair<>(oldVersion, "1.2.3") : null;
    }

    private static String getOldVersion(String forKey){
        final XoneService xoneService = XoneService.getInstance();
        return xoneService.getApplicationContext().getSharedPreferences(PREFERENCES_STRING, Context.MODE_PRIVATE).getString(forKey, null);
    }

    private static void saveVersion(String forKey, String version) {
        final XoneService xoneService = XoneService.getInstance();
        final SharedPreferences.Editor editor =
                xoneService.getApplicationContext()
                        .getSharedPreferences(PREFERENCES_STRING, Context.MODE_PRIVATE)
                        .edit();
        editor.putString(forKey, version);
        editor.apply();
    }

}
