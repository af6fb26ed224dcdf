/*
 * Gives each concrete subclass its own private SharedPreferences file and lets callers register
 * for change callbacks on it.
 */
package com.mirefen.roottriptracking.configuration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private SharedPreferences file named after the concrete store, with change listeners.
 */
public abstract class SharedPreferencesStore {
    protected final SharedPreferences preferences;

    protected SharedPreferencesStore(Context context) {
        // getClass() is the runtime subclass, so each store gets its own file, and renaming or
        // moving that class points it at a new, empty file.
        preferences = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners only weakly, so the caller must keep its own reference
        // for callbacks to continue.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
