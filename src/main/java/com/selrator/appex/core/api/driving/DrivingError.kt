package com.selrator.appex.core.api.driving

/**
 * Object that contains the error encapsulation
 *
 * @property errorCode Software specific error code
 * @property type Error type
 * @property detail Error details
 */
class DrivingError internal constructor(
    val errorCode: Int? = null,
    val type: ErrorType,
    val detail: Map<String, Any>
) {
    /**
     * Enumerates the different options as to what category of error occurred
     *
     * OBTAINING_PERMISSION: Error obtaining permission
     */
    enum class ErrorCategory {

        /**
         * Entries are alphabetical with UNKNOWN last. Inserting an entry shifts the ordinal of
         * every entry after it.
         */
        AD_ID,
        ACCELEROMETER_MISCALIBRATED,
        FILE_OPERATION,
        GOOGLE_PLAY_SERVICES_FAILURE,
        GPS_DELAY,
        IN_SENSOR_DATA_PROVIDER,
        INVALID_CUSTOMER_CREDENTIALS,
        MISSING_SENSOR,
        NETWORK_OPERATION,
        NOTIFICATION_DISABLED,
        OBTAINING_PERMISSION,
        OUT_OF_EXT_MEMORY,
        SERVICE_INFO,
        TRIP_CONFIGURATION,
        TRIP_MOCK,
        TRIP_START,
        UNKNOWN
    }

    /**
     * Enumerates the different options as to what type of error occurred
     *
     * ACCELEROMETER_MISCALIBRATED: The accelerometer is detected as
     * being miscalibrated.
     *
     * CONFIGURATION_COULD_NOT_MODIFY: The requested configuration could
     * not be modified.
     *
     * ENGINE_NOT_IN_SHUTDOWN_MODE: The Driving Engine is currently not
     * in the shutdown mode.
     *
     * ENGINE_IN_SUSPENSION_MODE: The Driving Engine is currently in a
     * suspended state.
     *
     * ENGINE_IN_SHUTDOWN_MODE: The Driving Engine is currently in the
     * shutdown mode and cannot process the requested method.
     *
     * ENGINE_TRIAL_EXPIRED: The trial period of the Driving Engine has
     * expired.
     *
     * EMPTY_SERVICE_PARAMETER: The parameter passed to the service is
     * empty.
     *
     * LOCATION_ACCESS_DENIED: Reading of location data is denied.
     *
     * NO_INTERNET_CONNECTION: The server cannot be reached due to the
     * lack of a network connection.
     *
     * SERVER_ERROR: The server encountered an error.
     *
     * UNSUPPORTED_FEATURE_TRIP: The trip-related features of the Driving
     * Engine have been disabled.
     *
     * UNSUPPORTED_FEATURE_COLLISION: The collision detection
     * functionality of the Driving Engine has been disabled.
     *
     * UNSUPPORTED_FEATURE_PHONE: The phone detection functionality of
     * the Driving Engine has been disabled.
     *
     * NOTIFICATION_DISABLED: Driving error notification is disabled.
     *
     * LOCATION_SERVICE_DISABLED: Driving error service location is
     * disabled.
     *
     * AD_ID_UPDATE_FAILED: The AD ID update failed.
     */
    enum class ErrorType {
        /**
         * Alphabetical with UNKNOWN last, like ErrorCategory. Adding a value here also needs a
         * branch in DrivingEngineTypeConverter.toErrorType, or the value is never produced.
         */
        AD_ID_UPDATE_FAILED,
        ACCELEROMETER_MISCALIBRATED,
        BATTERY_LOW,
        CONFIGURATION_COULD_NOT_MODIFY,
        CONFIGURATION_INVALID,
        EMPTY_REFERENCE_DATA_PARAMETER,
        EMPTY_SERVICE_PARAMETER,
        ENGINE_IN_SHUTDOWN_MODE,
        ENGINE_IN_SUSPENSION_MODE,
        ENGINE_NOT_IN_SHUTDOWN_MODE,
        ENGINE_TRIAL_EXPIRED,
        FILE_DATA_ERROR,
        FILE_DATA_FORMAT_ERROR,
        FILE_NOT_ACCESSIBLE,
        FILE_NOT_FOUND,
        FILE_TYPE_ERROR,
        GOOGLE_PLAY_SERVICES_ERROR,
        GPS_DELAY,
        INVALID_SENSOR_PROVIDER,
        LOCATION_ACCESS_DENIED,
        LOCATION_SERVICE_DISABLED,
        NO_INTERNET_CONNECTION,
        NOTIFICATION_DISABLED,
        OUT_OF_STORAGE,
        SERVER_ERROR,
        UNSUPPORTED_FEATURE_COLLISION,
        UNSUPPORTED_FEATURE_PHONE,
        UNSUPPORTED_FEATURE_TRIP,
        UNKNOWN
    }

    /**
     * A null errorCode prints as "(null)", and detail prints with the map's own toString. Example:
     * GPS_DELAY with code 11001 and an empty map gives "{category: type: GPS_DELAY (11001),
     * detail: {}}".
     */
    override fun toString(): String {
        return "{category: type: $type ($errorCode)," + " detail: $detail}"
    }
}
