/*
 * Persists which activity-detection API to use in a private preferences file and reports changes
 * to that choice. Every call first checks the activityApiSwitching feature flag. With the flag
 * off, reads return RECOGNITION and writes and listener calls do nothing. With it on,
 * setActivityDetectionApi stores the enum name, and a registered listener is told the new value
 * whenever that key changes.
 */
package com.mirefen.roottriptracking.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.googlelocation.ActivityDetectionApi;

public class ActivityDetectionApiStore {

    private static final String PREFERENCES_NAME = "ActivityDetectionApi";
    private static final String ACTIVITY_DETECTION_API_KEY = "ACTIVITY_DETECTION_API_KEY";

    private SharedPreferences sharedPreferences;

    /**
     * Kept in a field because Android's SharedPreferences holds change listeners only weakly, and
     * so that removeActivityDetectionApiChangeListener can pass the same instance back.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener;

    public ActivityDetectionApiStore(Context context) {
        // The preferences file is opened only if the flag is on when the store is constructed.
        if (RootTripTracking.getInstance().getFeatureFlags().isActivityApiSwitchingEnabled()) {
            sharedPreferences = context.getSharedPreferences(
                PREFERENCES_NAME,
                Context.MODE_PRIVATE
            );
        }
    }

    private static ActivityDetectionApi getActivityDetectionApi(SharedPreferences prefs) {
        String activityDetectionApiName = prefs.getString(ACTIVITY_DETECTION_API_KEY, null);
        // The value is stored as the enum's name(); valueOf maps it back and throws
        // IllegalArgumentException if the text matches no constant, and with nothing stored the
        // result is null.
        return activityDetectionApiName != null ? ActivityDetectionApi
            .valueOf(activityDetectionApiName) : null;
    }

    public ActivityDetectionApi getActivityDetectionApi() {
        if (!RootTripTracking.getInstance().getFeatureFlags().isActivityApiSwitchingEnabled()) {
            // With switching off the caller always gets RECOGNITION, whatever was stored earlier.
            return ActivityDetectionApi.RECOGNITION;
        }
        return getActivityDetectionApi(sharedPreferences);
    }

    public void removeActivityDetectionApiChangeListener() {
        if (!RootTripTracking.getInstance().getFeatureFlags().isActivityApiSwitchingEnabled()) {
            return;
        }
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(
            sharedPreferenceChangeListener
        );
    }

    public void setActivityDetectionApi(ActivityDetectionApi activityDetectionApi) {
        if (!RootTripTracking.getInstance().getFeatureFlags().isActivityApiSwitchingEnabled()) {
            return;
        }
        // Compares against the stored value first, so setting the same API twice writes only once.
        if (activityDetectionApi != getActivityDetectionApi()) {
            sharedPreferences.edit()
                .putString(ACTIVITY_DETECTION_API_KEY, activityDetectionApi.name())
                .apply();
        }
    }

    public void setActivityDetectionApiChangeListener(
        final Context context,
        final ActivityDetectionApiChangeListener activityDetectionApiChangeListener
    ) {
        if (!RootTripTracking.getInstance().getFeatureFlags().isActivityApiSwitchingEnabled()) {
            return;
        }
        sharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(
                    SharedPreferences sharedPreferences,
                    String key
                ) {
                    // Every change in the file calls back here; only changes to the API key are
                    // forwarded, with the value re-read from the preferences instance passed in.
                    if (ACTIVITY_DETECTION_API_KEY.equals(key)) {
                        activityDetectionApiChangeListener.onActivityDetectionApiChanged(
                            context,
                            getActivityDetectionApi(sharedPreferences)
                        );
                    }
                }
            };
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    public interface ActivityDetectionApiChangeListener {

        void onActivityDetectionApiChanged(
            Context context,
            ActivityDetectionApi activityDetectionApi
        );

    }
}
