package com.selrator.coreengine.beans;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * This object returned by all ERROR callback from API
 */
public class CoreEngineError {

    /**Standard ERROR code passed from API*/
    @SerializedName("errorCode")
    private int errorCode;

    /**
     * Description of the ERROR
     */
    @SerializedName("localizedDescription")
    private String localizedDescription;

    /**
     * Complete additional information regarding the ERROR
     */
    @SerializedName("additionalInfo")
    private Map<String, Object> additionalInfo = new HashMap<>();

    /**
     * Gives Gson a no-arg constructor, so the additionalInfo initializer runs. Without one, Gson
     * can create the object without running field initializers and leave the map null.
     */
    private CoreEngineError() {

    }
    /**
     * additionalInfo starts empty here; only errorCode and localizedDescription are set.
     */
    public CoreEngineError(int errorCode, String localizedDescription) {
        this.errorCode = errorCode;
        this.localizedDescription = localizedDescription;
    }

    /**
     * Returns the live map, so changes made by the caller show up in this error.
     */
    public Map<String, Object> getAdditionalInfo() {
        return additionalInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    /**
     * A repeated key replaces the earlier value. After setAdditionalInfo(null), this throws
     * NullPointerException.
     */
    public void addAdditionalInfo(String key, Object value) {
        additionalInfo.put(key, value);
    }
    /**
     * Replaces the map itself rather than copying its entries. Later adds and gets work on the map
     * that was passed in.
     */
    public void setAdditionalInfo(Map<String, Object> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocalizedDescription(String localizedDescription) {
        this.localizedDescription = localizedDescription;
    }

    /**
     * These are plain int constants, not an enum, so setErrorCode accepts any int, including
     * values not listed here.
     */
    public static class ErrorCode {
        /**
         * Core Engine PIC check error code
         */
        @Deprecated
        public static final int SENSOR_UNAVAILABLE = 99990;

        /**
         * Collision detection is not supported for the device
         */
        public static final int UNSUPPORTED_FEATURE_COLLISION = 99991;

        /**
         * Phone movement feature is not supported
         */
        public static final int UNSUPPORTED_FEATURE_PHONE_MOVEMENT = 99992;

        /**
         * Low level sensor data metric type is not configured. Hence trip recording is not enabled.
         */
        public static final int UNSUPPORTED_FEATURE_TRIP_RECORDING = 99990;

        /**
         * ERROR code while SDK starts and remote configuration to shut down SDK
         */
        public static final int ENGINE_SHUTDOWN_FROM_REMOTECONFIG = 99999;

        /**
         * ERROR code when event Manager notifies out of disk space
         */
        public static final int OUT_OF_STORAGE_MEMORY = 90001;

        /**
         * Battery level is low, unable to detect events.
         */
        public static final int BATTERY_LOW = 10001;

        /**
         * User has disabled Location Services for this device, unable to
         * detect events. User will need to access Location Settings / Permissions screen
         */
        public static final int LOCATION_SERVICE_DISABLED = 10002;

        /**
         * Engine is in shutdown mode
         */
        public static final int ENGINE_IN_SHUTDOWN_MODE = 10004;

        /**
         * Google Play Services API connection failed
         */
        public static final int GOOGLE_PLAY_SERVICES_CONNECTION_FAILED = 10007;

        /**
         * Accelerometer sensor requires calibration.
         */
        public static final int ACCEL_MISCALIBRATED = 12001;

        /**
         * Phone permission is unavailable
         */
        public static final int PHONE_PERMISSION_NOT_AVAILABLE = 70004;

        public static final int GPS_DELAY = 11001;
        public static final int INVALID_SENSOR_PROVIDER = 11003;
        public static final int ENGINE_NOT_IN_SHUTDOWN_MODE = 11002;

        public static final int NOTIFICATION_DISABLED = 11004;
        public static final int NOTIFICATION_PRIORITY_UNACCEPTABLE = 11005;

        /**
         * Engine is invoked with an empty service parameter
         */
        public static final int EMPTY_SERVICE_PARAMETER = 60001;
        public static final int EMPTY_REFERENCE_DATA_PARAMETER = 60011;

        /**
         * Engine did not have access to location services/data.
         */
        public static final int LOCATION_ACCESS_DENIED = 70001;

        /**
         * Engine did not have access to activity data.
         */
        public static final int MOTION_ACTIVITY_ACCESS_DENIED = 70002;
        public static final int EXACT_ALARM_DENIED = 70005;
        public static final int LOCATION_SERVICE_MODE_BATTERY_SAVER = 70011;

        /**
         * Core Engine server error code
         */
        public static final int SERVER_ERROR = 40002;

        /**
         * No internet connectivity error code
         */
        public static final int NO_INTERNET_CONNECTION = 40001;

        /**
         * Simulation error code
         */
        public static final int SIMULATION_ERROR = 20001;

        /**
         * User inputted remote configuration error
         */
        public static final int CONFIGURATION_INVALID = 30001;

        /**
         * error during modification of remote configuration
         */
        public static final int CONFIGURATION_COULD_NOT_BE_MODIFIED_NOW = 30002;

        /**
         * thrown when invalid remote configuration valid syntax detected
         */
        public static final int CONFIGURATION_INVALID_JSON = 30003;
    }

    /**
     * Keys for the additionalInfo map. Values are stored as Object, so readers must cast them.
     */
    public static class AdditionalInfoKeys {
        /**
         * User's google play services status info or the google api availability status info
         */
        public static final String GOOGLE_PLAY_SERVICES_CONNECTION_FAILURE =
                "GooglePlayServiceConnectionFailed";
        public static final String SERVER_ERROR_CODE = "ServerErrorCode";
        public static final String SERVER_ERROR_DESCRIPTION = "ServerErrorDescription";
    }
}
