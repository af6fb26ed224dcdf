/*
 * Stores server-sent configuration in shared preferences and serves it through the IConfigStore
 * getters. populateConfig takes the response JSON, reads its "configuration" object and copies
 * each recognised field into a preference key. The helpers it uses write only fields that are
 * present, so absent fields keep their earlier values. Each getter reads one key with a fixed
 * default, and lastTimeConfigUpdated exposes the timestamp populateConfig writes, which
 * ConfigManager uses to decide when to reload.
 */
package com.mirefen.roottriptracking.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigSharedPreferences extends SharedPreferencesStore implements IConfigStore {

    /**
     * Name of the nested object inside the server response; the other JSON_ constants are field
     * names looked up inside that object, not at the top level.
     */
    public static final String JSON_CONFIGURATION_KEY = "configuration";
    /**
     * These strings must match the server's field names exactly; a misspelt one is simply never
     * found, and its preference keeps its default.
     */
    final static String JSON_TELEMATICS_BUCKET_KEY = "aws_telematics_bucket";
    final static String JSON_AWS_TELEMATICS_COGNITO_ID_POOL = "aws_cognito_id_pool";
    final static String JSON_AWS_LOCATIONLESS_TRIPS_BUCKET =
        "aws_locationless_trip_telematics_bucket";
    final static String JSON_AWS_LOCATIONLESS_TRIPS_COGNITO_ID_POOL =
        "aws_locationless_trip_cognito_id_pool";
    final static String JSON_AWS_BLUETOOTH_TELEMATICS_BUCKET =
            "aws_bluetooth_telematics_bucket";
    final static String JSON_AWS_BLUETOOTH_COGNITO_ID_POOL =
            "aws_cognito_bluetooth_id_pool";
    final static String JSON_BLUETOOTH_DEVICES = "bluetooth_devices";
    final static String JSON_USER_ID_KEY = "user_id";
    static final String JSON_TRIP_TRACKING_ENABLED_KEY = "trip_tracking_enabled";
    static final String JSON_MOTION_UPDATE_FREQUENCY = "motion_update_frequency";
    static final String JSON_ALLOW_LOCATION_DISABLING_KEY = "allow_location_disabling";
    static final String JSON_GPS_COORDINATES_DISABLED = "gps_coordinates_disabled";
    static final String JSON_LOCATION_CHANGE_GPS_COORDINATES_DISABLED =
            "location_change_gps_coordinates_disabled";
    static final String JSON_LOCATION_CHANGE_TRACKING_ENANBLED =
            "location_change_tracking_enabled";
    final static String JSON_AUDIO_STATE_ENABLED = "android_audio_state_enabled";
    final static String JSON_LOCK_STATE_ENABLED = "android_lock_state_enabled";
    final static String JSON_SCREEN_BRIGHTNESS_ENABLED = "android_screen_brightness_enabled";
    final static String JSON_TELEPHONY_STATE_ENABLED = "android_telephony_state_enabled";
    final static String JSON_LOCATIONLESS_TRIP_TRACKING_ENABLED =
            "locationless_trip_tracking_enabled";
    final static String JSON_UPLOAD_WORKER_ENABLED = "android_upload_worker_enabled";
    final static String JSON_KEEP_ALIVE_DISABLED = "android_keep_alive_disabled";
    final static String JSON_TRANSITION_API_ENABLED = "transition_api_enabled";
    final static String JSON_WIFI_SCAN_DETECTOR_ENABLED =
            "android_wifi_scan_detector_enabled";

    /**
     * Keys on the device side; populateConfig copies each JSON field above into one of these, so
     * renaming one makes its getter read a key that holds no saved value.
     */
    private static final String USER_ID = "USER_ID";
    private static final String TRIP_TRACKING_ENABLED = "TRIP_TRACKING_ENABLED";
    private static final String MOTION_UPDATE_FREQUENCY = "MOTION_UPDATE_FREQUENCY";
    private static final String LAST_TIME_CONFIG_UPDATED = "LAST_TIME_CONFIG_UPDATED";
    private static final String TELEMATICS_BUCKET = "TELEMATICS_BUCKET";
    private static final String AWS_COGNITO_ID_POOL = "AWS_COGNITO_ID_POOL";
    private static final String AWS_LOCATIONLESS_TRIPS_BUCKET = "AWS_LOCATIONLESS_TRIPS_BUCKET";
    private static final String AWS_LOCATIONLESS_TRIPS_COGNITO_ID_POOL =
        "AWS_LOCATIONLESS_TRIPS_COGNITO_ID_POOL";
    private static final String ALLOW_LOCATION_DISABLING = "ALLOW_LOCATION_DISABLING";
    private static final String GPS_COORDINATES_DISABLED = "GPS_COORDINATES_DISABLED";
    private static final String LOCATION_CHANGE_GPS_COORDINATES_DISABLED =
            "LOCATION_CHANGE_GPS_COORDINATES_DISABLED";
    private static final String LOCATION_CHANGE_TRACKING_ENABLED =
            "LOCATION_CHANGE_TRACKING_ENABLED";
    private static final String AUDIO_STATE_ENABLED = "AUDIO_STATE_ENABLED";
    private static final String LOCK_STATE_ENABLED = "LOCK_STATE_ENABLED";
    private static final String SCREEN_BRIGHTNESS_ENABLED = "SCREEN_BRIGHTNESS_ENABLED";
    private static final String TELEPHONY_STATE_ENABLED = "TELEPHONY_STATE_ENABLED";
    private static final String LOCATIONLESS_TRIP_TRACKING_ENABLED =
            "LOCATIONLESS_TRIP_TRACKING_ENABLED";
    private static final String UPLOAD_WORKER_ENABLED = "UPLOAD_WORKER_ENABLED";
    /**
     * No JSON field maps to this key in populateConfig, so isForegroundServiceEnabled returns
     * false unless the key is already present in the file.
     */
    private static final String FOREGROUND_SERVICE = "FOREGROUND_SERVICE";
    private static final String KEEP_ALIVE_DISABLED = "KEEP_ALIVE_DISABLED";
    private static final String TRANSITION_API_ENABLED = "TRANSITION_API_ENABLED";
    private static final String WIFI_SCAN_DETECTOR_ENABLED = "WIFI_SCAN_DETECTOR_ENABLED";
    private static final String AWS_BLUETOOTH_TELEMATICS_BUCKET =
            "AWS_BLUETOOTH_TELEMATICS_BUCKET";
    private static final String AWS_BLUETOOTH_COGNITO_ID_POOL = "AWS_BLUETOOTH_COGNITO_ID_POOL";
    private static final String BLUETOOTH_DEVICES = "BLUETOOTH_DEVICES";

    public ConfigSharedPreferences(Context context) {
        super(context);
    }

    @Override
    public boolean allowLocationDisabling() {
        // A missing key falls back to the default given here: false for most switches and null for
        // strings.
        return preferences.getBoolean(ALLOW_LOCATION_DISABLING, false);
    }

    @Override
    public String getAwsBluetoothCognitoIdPool() {
        return preferences.getString(AWS_BLUETOOTH_COGNITO_ID_POOL, null);
    }

    @Override
    public String getAwsCognitoIdPool() {
        return preferences.getString(AWS_COGNITO_ID_POOL, null);
    }

    @Override
    public String getAwsLocationlessTripsCognitoIdPool() {
        return preferences.getString(AWS_LOCATIONLESS_TRIPS_COGNITO_ID_POOL, null);
    }

    @Override
    public Set<String> getBluetoothDevices() {
        // A new empty HashSet is the default when no devices are stored; per Android's rules, a
        // caller must not modify the set returned for a stored value.
        return preferences.getStringSet(BLUETOOTH_DEVICES, new HashSet<String>());
    }

    @Override
    public String getBluetoothTelematicsBucket() {
        return preferences.getString(AWS_BLUETOOTH_TELEMATICS_BUCKET, null);
    }

    @Override
    public String getLocationlessTripsBucket() {
        return preferences.getString(AWS_LOCATIONLESS_TRIPS_BUCKET, null);
    }

    @Override
    public float getMotionUpdateFrequencyOrElse(float defaultValue) {
        // The caller supplies the default; hasMotionUpdateFrequency tells whether a server value
        // was ever stored.
        return preferences.getFloat(MOTION_UPDATE_FREQUENCY, defaultValue);
    }

    @Override
    public String getTelematicsBucket() {
        return preferences.getString(TELEMATICS_BUCKET, null);
    }

    @Override
    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    @Override
    public boolean hasLocationlessTripsBucket() {
        // contains reports presence only, so a stored empty string still counts as having a
        // bucket.
        return preferences.contains(AWS_LOCATIONLESS_TRIPS_BUCKET);
    }

    protected boolean hasMotionUpdateFrequency() {
        // Protected rather than part of IConfigStore, so only this package and subclasses can ask
        // whether a frequency was stored.
        return preferences.contains(MOTION_UPDATE_FREQUENCY);
    }

    @Override
    public boolean hasTelematicsBucket() {
        return preferences.contains(TELEMATICS_BUCKET);
    }

    @Override
    public boolean hasUserId() {
        return preferences.contains(USER_ID);
    }

    @Override
    public boolean isAudioStateEnabled() {
        return preferences.getBoolean(AUDIO_STATE_ENABLED, false);
    }

    @Override
    public boolean isForegroundServiceEnabled() {
        return preferences.getBoolean(FOREGROUND_SERVICE, false);
    }

    @Override
    public boolean isGpsCoordinatesDisabled() {
        return preferences.getBoolean(GPS_COORDINATES_DISABLED, false);
    }

    @Override
    public boolean isKeepAliveDisabled() {
        return preferences.getBoolean(KEEP_ALIVE_DISABLED, false);
    }

    @Override
    public boolean isLocationChangeGpsCoordinatesDisabled() {
        // These two default to true, unlike the other switches, so location-change tracking and
        // its GPS-coordinate suppression are on until the server sends false.
        return preferences.getBoolean(LOCATION_CHANGE_GPS_COORDINATES_DISABLED, true);
    }

    @Override
    public boolean isLocationChangeTrackingEnabled() {
        return preferences.getBoolean(LOCATION_CHANGE_TRACKING_ENABLED, true);
    }

    @Override
    public boolean isLocationlessTripTrackingEnabled() {
        return preferences.getBoolean(LOCATIONLESS_TRIP_TRACKING_ENABLED, false);
    }

    @Override
    public boolean isLockStateEnabled() {
        return preferences.getBoolean(LOCK_STATE_ENABLED, false);
    }

    @Override
    public boolean isScreenBrightnessEnabled() {
        return preferences.getBoolean(SCREEN_BRIGHTNESS_ENABLED, false);
    }

    @Override
    public boolean isTelephonyStateEnabled() {
        return preferences.getBoolean(TELEPHONY_STATE_ENABLED, false);
    }

    @Override
    public boolean isTransitionApiEnabled() {
        return preferences.getBoolean(TRANSITION_API_ENABLED, false);
    }

    @Override
    public boolean isTripTrackingEnabled() {
        return preferences.getBoolean(TRIP_TRACKING_ENABLED, false);
    }

    @Override
    public boolean isUploadWorkerEnabled() {
        return preferences.getBoolean(UPLOAD_WORKER_ENABLED, false);
    }

    @Override
    public boolean isWifiScanDetectorEnabled() {
        return preferences.getBoolean(WIFI_SCAN_DETECTOR_ENABLED, false);
    }

    public long lastTimeConfigUpdated() {
        // Stays 0 until populateConfig first finds a configuration object.
        return preferences.getLong(LAST_TIME_CONFIG_UPDATED, 0);
    }

    private void setBooleanIfPresent(
        SharedPreferences.Editor editor,
        JSONObject json,
        String jsonKey,
        String sharedPreferencesKey
    ) {
        // has() is true even for an explicit JSON null; optBoolean then gives false, as it does
        // for any value that cannot be read as a boolean.
        if (json.has(jsonKey)) {
            editor.putBoolean(sharedPreferencesKey, json.optBoolean(jsonKey));
        }
    }

    private void setFloatIfPresent(
        SharedPreferences.Editor editor,
        JSONObject json,
        String jsonKey,
        String sharedPreferencesKey
    ) {
        if (json.has(jsonKey)) {
            // optDouble yields NaN for a non-numeric value, and the cast then stores NaN; doubles
            // beyond float range become infinity.
            editor.putFloat(sharedPreferencesKey, (float) json.optDouble(jsonKey));
        }
    }

    private void setStringIfPresent(
        SharedPreferences.Editor editor,
        JSONObject json,
        String jsonKey,
        String sharedPreferencesKey
    ) {
        if (json.has(jsonKey)) {
            // Any present value is stored in its string form, so the number 42 is stored as "42".
            editor.putString(sharedPreferencesKey, json.optString(jsonKey));
        }
    }

    private void setStringSetIfPresent(
            SharedPreferences.Editor editor,
            JSONObject json,
            String jsonKey,
            String sharedPreferencesKey
    ) {
        if (json.has(jsonKey)) {
            JSONArray jsonArray = json.optJSONArray(jsonKey);
            // A present field that is not an array writes nothing and keeps the previous set;
            // duplicates collapse, so ["a","a","b"] stores two entries.
            if (jsonArray != null) {
                Set<String> set = new HashSet<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    set.add(jsonArray.optString(i));
                }
                // An empty array still writes, replacing any earlier set with an empty one.
                editor.putStringSet(sharedPreferencesKey, set);
            }
        }
    }

    /**
     * ConfigManager passes only non-null response bodies here, so configurationJson is never null
     * on that path.
     */
    protected void populateConfig(JSONObject configurationJson) {
        JSONObject configVars = configurationJson.optJSONObject(JSON_CONFIGURATION_KEY);
        // Without the configuration object nothing is written, not even the update time.
        if (configVars == null) {
            return;
        }
        // All writes below share this one editor and are committed together by the final apply, so
        // the change lands atomically. The timestamp is set even when no recognised field is
        // present.
        SharedPreferences.Editor editor = preferences
            .edit()
            .putLong(LAST_TIME_CONFIG_UPDATED, System.currentTimeMillis());
        // The bucket and Cognito pool names are copied as plain strings; hasTelematicsBucket and
        // hasLocationlessTripsBucket turn true once these fields have arrived.
        setStringIfPresent(
            editor,
            configVars,
            JSON_TELEMATICS_BUCKET_KEY,
            TELEMATICS_BUCKET
        );
        setStringIfPresent(
            editor,
            configVars,
            JSON_AWS_TELEMATICS_COGNITO_ID_POOL,
            AWS_COGNITO_ID_POOL
        );
        setStringIfPresent(
            editor,
            configVars,
            JSON_AWS_LOCATIONLESS_TRIPS_BUCKET,
            AWS_LOCATIONLESS_TRIPS_BUCKET
        );
        setStringIfPresent(
            editor,
            configVars,
            JSON_AWS_LOCATIONLESS_TRIPS_COGNITO_ID_POOL,
            AWS_LOCATIONLESS_TRIPS_COGNITO_ID_POOL
        );
        // hasUserId becomes true only after a configuration containing user_id has been applied.
        setStringIfPresent(editor, configVars, JSON_USER_ID_KEY, USER_ID);
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_TRIP_TRACKING_ENABLED_KEY,
            TRIP_TRACKING_ENABLED
        );
        // This is the only float field; it is read back through getMotionUpdateFrequencyOrElse.
        setFloatIfPresent(
            editor,
            configVars,
            JSON_MOTION_UPDATE_FREQUENCY,
            MOTION_UPDATE_FREQUENCY
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_ALLOW_LOCATION_DISABLING_KEY,
            ALLOW_LOCATION_DISABLING
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_GPS_COORDINATES_DISABLED,
            GPS_COORDINATES_DISABLED
        );
        // Sending false for these two is the only way to override the true defaults their getters
        // use.
        setBooleanIfPresent(
                editor,
                configVars,
                JSON_LOCATION_CHANGE_GPS_COORDINATES_DISABLED,
                LOCATION_CHANGE_GPS_COORDINATES_DISABLED
        );
        setBooleanIfPresent(
                editor,
                configVars,
                JSON_LOCATION_CHANGE_TRACKING_ENANBLED,
                LOCATION_CHANGE_TRACKING_ENABLED
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_AUDIO_STATE_ENABLED,
            AUDIO_STATE_ENABLED
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_LOCK_STATE_ENABLED,
            LOCK_STATE_ENABLED
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_SCREEN_BRIGHTNESS_ENABLED,
            SCREEN_BRIGHTNESS_ENABLED
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_TELEPHONY_STATE_ENABLED,
            TELEPHONY_STATE_ENABLED
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_LOCATIONLESS_TRIP_TRACKING_ENABLED,
            LOCATIONLESS_TRIP_TRACKING_ENABLED
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_UPLOAD_WORKER_ENABLED,
            UPLOAD_WORKER_ENABLED
        );
        // This is stored as a disabled flag, so true here turns keep-alive off.
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_KEEP_ALIVE_DISABLED,
            KEEP_ALIVE_DISABLED
        );
        setBooleanIfPresent(
            editor,
            configVars,
            JSON_WIFI_SCAN_DETECTOR_ENABLED,
            WIFI_SCAN_DETECTOR_ENABLED
        );
        // The array's entries become the set returned by getBluetoothDevices.
        setStringSetIfPresent(
                editor,
                configVars,
                JSON_BLUETOOTH_DEVICES,
                BLUETOOTH_DEVICES
        );
        // The Bluetooth pool and bucket follow the same string rules as the other AWS fields
        // above.
        setStringIfPresent(
                editor,
                configVars,
                JSON_AWS_BLUETOOTH_COGNITO_ID_POOL,
                AWS_BLUETOOTH_COGNITO_ID_POOL
        );
        setStringIfPresent(
                editor,
                configVars,
                JSON_AWS_BLUETOOTH_TELEMATICS_BUCKET,
                AWS_BLUETOOTH_TELEMATICS_BUCKET
        );
        // The order of these puts does not matter, since nothing becomes visible until apply.
        setBooleanIfPresent(
                editor,
                configVars,
                JSON_TRANSITION_API_ENABLED,
                TRANSITION_API_ENABLED
        );
        // apply updates memory at once and writes to disk in the background, and registered change
        // listeners are called for the changed keys.
        editor.apply();
    }
}
