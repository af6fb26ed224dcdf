/*
 * Describes an error as a category string, an integer code and a map of extra details, with Gson
 * SerializedName keys giving its JSON shape. The nested classes hold the string and int constants
 * used to fill these fields, including the keys for the details map. The three-argument
 * constructor sets category and code and stores the description under the localized-description
 * key. The no-argument constructor leaves category null and code 0 for Gson or the setters to
 * fill.
 */
package com.selrator.coreEngine.beans;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

@Keep
@SuppressWarnings("unused")
public class DEMError {
    @SerializedName("category")
    public String category;

    @SerializedName("errorCode")
    public int errorCode;

    /**
     * Starts as an empty HashMap, so addAdditionalInfo works right after either constructor.
     * Values are typed as Object, so Gson writes each one according to its runtime type.
     */
    @SerializedName("additionalInfo")
    public Map<String, Object> additionalInfo = new HashMap<>();

    public DEMError() {
    }

    public DEMError(@NonNull String cat, int err, @NonNull String desc) {
        this.category = cat;
        this.errorCode = err;
        addAdditionalInfo(DEMError.AdditionalInfoKeys.LOCALIZED_DESCRIPTION, desc);
    }


    /*
     * Add Additional Information.
     *
     * @param key   Key
     * @param value Value
     */
    public void addAdditionalInfo(String key, Object value) {
        // Putting an existing key replaces its value, so a later call with LOCALIZED_DESCRIPTION
        // overwrites the description set by the constructor.
        additionalInfo.put(key, value);
    }


    /**
     * Returns the live map, not a copy; changes made by the caller show up in this error and in
     * its serialized form.
     */
    public Map<String, Object> getAdditionalInfo() {
        return additionalInfo;
    }

    public String getCategory() {
        return category;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Replaces the map object itself. addAdditionalInfo then writes into the given map, so it must
     * be non-null and mutable.
     */
    public void setAdditionalInfo(Map<String, Object> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    @Keep
    public static class ErrorCategory {
        /**
         * These are the exact strings stored in the category field and serialized as text, so
         * renaming a value changes what every reader of the JSON receives.
         */
        public static final String ERROR_FILE_OPERATION = "ErrorFileOperation";
        public static final String ERROR_NETWORK_OPERATION = "ErrorNetworkOperation";
        public static final String ERROR_UNSUPPORTED_SETTING = "ErrorUnsupportedSetting";
        public static final String ERROR_OBTAINING_PERMISSION = "ErrorObtainingPermission";
        public static final String ERROR_ACCELEROMETER_MIS_CALIBRATED = "DEMErrorAccelerometerMiscalibrated";
        public static final String ERROR_MISSING_SENSOR = "ErrorMissingSensor";
        public static final String ERROR_IN_SENSOR_DATA_PROVIDER = "ErrorInSensorDataProvider";
        public static final String ERROR_GOOGLE_PLAY_SERVICES_FAILURE = "ErrorGooglePlayServicesFailure";
        public static final String ERROR_INVALID_CUSTOMER_CREDENTIALS = "ErrorInvalidCustomerCredentials";
        public static final String ERROR_SERVICE_INFO = "ErrorServiceInfo";
        public static final String ERROR_OUT_OF_EXT_MEMORY = "ErrorOutOfExternalMemory";
        public static final String ERROR_GPS_DELAY = "ErrorGPSDelay";
        public static final String ERROR_TRIP_CONFIGURATION = "ErrorTripConfiguration";
        public static final String ERROR_TRIP_MOCK = "ErrorTripMock";
        public static final String ERROR_TRIP_START = "ErrorTripStart";
        public static final String ERROR_NOTIFICATION_DISABLED = "NotificationDisabled";
        public static final String ERROR_NOTIFICATION_PRIORITY_UNACCEPTABLE = "NotificationPriorityUnacceptable";
    }

    /**
     * Codes are plain ints rather than an enum, so two constants with the same value cannot be
     * told apart once stored in errorCode.
     */
    @Keep
    public static class ErrorCode {
        public static final int BATTERY_LOW = 10001;
        public static final int LOCATION_SERVICE_DISABLED = 10002;
        public static final int ENGINE_IN_SHUTDOWN_MODE = 10004;
        public static final int ENGINE_IN_SUSPENSION_MODE = 10005;
        public static final int GOOGLE_PLAY_SERVICES_CONNECTION_FAILED = 10007;
        public static final int CONFIGURATION_INVALID = 30001;
        public static final int CONFIGURATION_COULD_NOT_BE_MODIFIED_NOW = 30002;
        public static final int CONFIGURATION_INVALID_JSON = 30003;
        public static final int NO_INTERNET_CONNECTION = 40001;
        public static final int SERVER_ERROR = 40002;
        public static final int GPS_DELAY = 11001;
        public static final int ENGINE_NOT_IN_SHUTDOWN_MODE = 11002;
        public static final int INVALID_SENSOR_PROVIDER = 11003;
        public static final int NOTIFICATION_DISABLED = 11004;
        public static final int NOTIFICATION_PRIORITY_UNACCEPTABLE = 11005;
        public static final int ACCEL_MISCALIBRATED = 12001;
        public static final int FILE_NOT_FOUND = 20001;
        public static final int FILE_NOT_ACCESSIBLE = 20002;
        public static final int FILE_DATA_ERROR = 20003;
        public static final int FILE_DATA_FORMAT_ERROR = 20004;
        public static final int FILE_TYPE_ERROR = 20006;
        public static final int LOCATION_ACCESS_DENIED = 70001;
        public static final int ACTIVITY_ACCESS_DENIED = 70003;
        public static final int PHONE_PERMISSION_NOT_AVAILABLE = 70004;
        public static final int LOCATION_SERVICE_MODE_BATTERY_SAVER = 70011;
        public static final int OUT_OF_STORAGE_MEMORY = 90001;
        /**
         * Same value as UNSUPPORTED_FEATURE_TRIP_RECORDING.
         *
         * @deprecated use UNSUPPORTED_FEATURE_TRIP_RECORDING, UNSUPPORTED_FEATURE_COLLISION or
         * UNSUPPORTED_FEATURE_PHONE_MOVEMENT instead
         */
        @Deprecated
        public static final int SENSOR_UNAVAILABLE = 99990;
        /**
         * A new code must not reuse 99990 to 99992, 60001 or 60011 unless it is meant as an alias,
         * since only the number is kept.
         */
        public static final int UNSUPPORTED_FEATURE_TRIP_RECORDING = 99990;
        public static final int UNSUPPORTED_FEATURE_COLLISION = 99991;
        public static final int UNSUPPORTED_FEATURE_PHONE_MOVEMENT = 99992;

        public static final int EMPTY_SERVICE_PARAMETER = 60001;
        public static final int EMPTY_REFERENCE_DATA_PARAMETER = 60011;
    }

    /**
     * Keys for the additionalInfo map. LOCALIZED_DESCRIPTION is the one the three-argument
     * constructor fills; the others are only filled through addAdditionalInfo.
     */
    @Keep
    public static class AdditionalInfoKeys {
        public static final String SERVER_ERROR_CODE = "ServerErrorCode";
        public static final String SERVER_ERROR_DESCRIPTION = "ServerErrorDescription";
        public static final String CURRENT_BATTERY_LEVEL = "CurrentBatteryLevel";
        public static final String BATTERY_LEVEL_REQUIRED = "BatteryLevelRequired";
        public static final String ENGINE_AUTO_RESUME_TIME = "EngineAutoResumeTime";
        public static final String LOCALIZED_DESCRIPTION = "LocalizedDescription";
        public static final String CONFIGURATION_INVALID_ITEM = "ConfigurationInvalidItem";
        public static final String GOOGLE_PLAY_SERVICES_CONNECTION_FAILURE =
                "GooglePlayServiceConnectionFailed";
    }
}
