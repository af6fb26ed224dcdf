/*
 * Stores in SharedPreferences when the last permissions heartbeat was sent.
 */
package com.mirefen.roottriptracking.configuration;

import android.content.Context;

/**
 * Remembers when the last permissions heartbeat was sent; 0 until one is.
 */
public class PermissionsCheckSharedPreferences extends SharedPreferencesStore {
    private static final String PERMISSIONS_CHECK_LAST_UPDATED = "PERMISSIONS_CHECK_LAST_UPDATED";

    public PermissionsCheckSharedPreferences(Context context) {
        super(context);
    }

    public long getPermissionsCheckLastUpdatedTimestamp() {
        return preferences.getLong(PERMISSIONS_CHECK_LAST_UPDATED, 0);
    }

    public void setPermissionsCheckLastUpdatedTimestamp(long timestamp) {
        // apply makes the new value readable at once and writes it to disk in the background.
        preferences.edit().putLong(PERMISSIONS_CHECK_LAST_UPDATED, timestamp).apply();
    }
}
