/*
 * Interface the telematics code reads server configuration through: feature flags, storage
 * buckets, identity pools, the user id and the motion update frequency. SerializableConfiguration
 * copies ten of these values when a trip starts.
 */
package com.mirefen.roottriptracking.configuration;

import java.util.Set;

/**
 * Read access to the telematics configuration the server sends.
 */
public interface IConfigStore {
    boolean allowLocationDisabling();
    String getAwsBluetoothCognitoIdPool();
    String getAwsCognitoIdPool();
    String getAwsLocationlessTripsCognitoIdPool();
    Set<String> getBluetoothDevices();
    String getBluetoothTelematicsBucket();
    String getLocationlessTripsBucket();
    /**
     * SerializableConfiguration passes 0 as the default.
     */
    float getMotionUpdateFrequencyOrElse(float defaultValue);
    String getTelematicsBucket();
    String getUserId();
    /**
     * The has methods come in pairs with the telematics bucket, locationless trips bucket and user
     * id getters.
     */
    boolean hasLocationlessTripsBucket();
    boolean hasTelematicsBucket();
    boolean hasUserId();
    boolean isAudioStateEnabled();
    boolean isForegroundServiceEnabled();
    boolean isGpsCoordinatesDisabled();
    boolean isKeepAliveDisabled();
    boolean isLocationChangeGpsCoordinatesDisabled();
    boolean isLocationChangeTrackingEnabled();
    boolean isLocationlessTripTrackingEnabled();
    boolean isLockStateEnabled();
    boolean isScreenBrightnessEnabled();
    boolean isTelephonyStateEnabled();
    boolean isTransitionApiEnabled();
    boolean isTripTrackingEnabled();
    boolean isUploadWorkerEnabled();
    boolean isWifiScanDetectorEnabled();
}
