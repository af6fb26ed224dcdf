/*
 * Snapshot of trip configuration read from an IConfigStore. The constructor copies ten values into
 * final fields. Gson then writes those fields under the keys given in @SerializedName.
 */
package com.mirefen.roottriptracking.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * The configuration in force when a trip started, copied so it can be sent with the trip.
 */
public class SerializableConfiguration {
    /**
     * The JSON key is the annotation's name, not the field name, so renaming a field leaves the
     * output unchanged.
     */
    @SerializedName("trip_tracking_enabled") private final boolean tripTrackingEnabled;
    @SerializedName("motion_update_frequency") private final float motionUpdateFrequency;
    @SerializedName("gps_coordinates_disabled") private final boolean gpsCoordinatesDisabled;
    @SerializedName("android_audio_state_enabled") private final boolean audioStateEnabled;
    @SerializedName("android_lock_state_enabled") private final boolean lockStateEnabled;
    @SerializedName("android_screen_brightness_enabled") private final boolean screenBrightnessEnabled;
    @SerializedName("android_telephony_state_enabled") private final boolean telephonyStateEnabled;
    @SerializedName("android_wifi_scan_detector_enabled") private final boolean wifiScanDetectorEnabled;
    @SerializedName("locationless_trip_tracking_enabled") private final boolean locationlessTripTrackingEnabled;
    @SerializedName("transition_api_enabled") private final boolean transitionApiEnabled;

    /**
     * The values are copied primitives, so later configuration changes do not alter this object.
     */
    public SerializableConfiguration(IConfigStore config) {
        tripTrackingEnabled = config.isTripTrackingEnabled();
        // With no configured frequency, 0 is written.
        motionUpdateFrequency = config.getMotionUpdateFrequencyOrElse(0F);
        gpsCoordinatesDisabled = config.isGpsCoordinatesDisabled();
        audioStateEnabled = config.isAudioStateEnabled();
        lockStateEnabled = config.isLockStateEnabled();
        screenBrightnessEnabled = config.isScreenBrightnessEnabled();
        telephonyStateEnabled = config.isTelephonyStateEnabled();
        wifiScanDetectorEnabled = config.isWifiScanDetectorEnabled();
        locationlessTripTrackingEnabled = config.isLocationlessTripTrackingEnabled();
        transitionApiEnabled = config.isTransitionApiEnabled();
    }
}
