/*
 * Reads and writes three settings in a private SharedPreferences file: two auto-activation flags
 * and the telematics access token. Getters fall back to false or null for keys that were never
 * written. Each setter commits synchronously, so the value is on disk when the setter returns.
 */
package com.mirefen.roottriptracking.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    private static final String TRIP_TRACKING_SHARED_PREFERENCES = "Root Trip Tracking";

    private static final String CAN_AUTO_ACTIVATE_PREFERENCE = "CanAutoActivate";
    private static final String SUPPRESS_AUTO_ACTIVATE_PREFERENCE = "SuppressAutoActivate";

    // Telematics preferences
    private static final String TELEMATICS_ACCESS_TOKEN_PREFERENCE = "Telematics Access Token";

    private SharedPreferences sharedPreferences;

    public SharedPreferencesManager(Context applicationContext) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        sharedPreferences = applicationContext.getSharedPreferences(TRIP_TRACKING_SHARED_PREFERENCES, 0);
    }

    public boolean getCanAutoActivatePreference() {
        return sharedPreferences.getBoolean(CAN_AUTO_ACTIVATE_PREFERENCE, false);
    }

    public boolean getSuppressAutoActivatePreference() {
        return sharedPreferences.getBoolean(SUPPRESS_AUTO_ACTIVATE_PREFERENCE, false);
    }

    public String getTelematicsAccessTokenPreference() {
        // A null result means no token is stored; TelematicsAccessTokenManager.hasToken depends on
        // this.
        return sharedPreferences.getString(TELEMATICS_ACCESS_TOKEN_PREFERENCE, null);
    }

    public void setCanAutoActivatePreference(boolean value) {
        sharedPreferences.edit().putBoolean(CAN_AUTO_ACTIVATE_PREFERENCE, value).commit();
    }

    public void setSuppressAutoActivatePreference(boolean value) {
        sharedPreferences.edit().putBoolean(SUPPRESS_AUTO_ACTIVATE_PREFERENCE, value).commit();
    }

    public void setTelematicsAccessTokenPreference(String value) {
        // Passing null removes the key, after which the getter returns null again.
        sharedPreferences.edit().putString(TELEMATICS_ACCESS_TOKEN_PREFERENCE, value).commit();
    }
}
