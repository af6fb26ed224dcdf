/*
 * Converts the driving engine's raw values into the app's enums: error names as strings, numeric
 * error codes, sensor codes, and trip termination types and reasons. Each function is a standalone
 * `when` lookup with no shared state, so they can be called in any order. Any value that is not
 * listed falls through to an UNKNOWN constant instead of throwing. The two termination functions
 * also return null for null input, so callers can tell a missing value apart from an unrecognized
 * one.
 */
package com.selrator.appex.core.api.driving

object DrivingEngineTypeConverter {

    /**
     * Matching is exact and case-sensitive, so an empty string, a differently cased name or an
     * extra space all give UNKNOWN. Only the accelerometer entry carries the "DEM" prefix, so
     * "ErrorAccelerometerMiscalibrated" without it also gives UNKNOWN.
     */
    fun toErrorCategory(str: String): DrivingError.ErrorCategory {
        return when (str) {
            "ErrorInvalidCustomerCredentials" -> DrivingError.ErrorCategory.INVALID_CUSTOMER_CREDENTIALS
            "ErrorObtainingPermission" -> DrivingError.ErrorCategory.OBTAINING_PERMISSION
            "NotificationDisabled" -> DrivingError.ErrorCategory.NOTIFICATION_DISABLED
            "ErrorGooglePlayServicesFailure" -> DrivingError.ErrorCategory.GOOGLE_PLAY_SERVICES_FAILURE
            "ErrorMissingSensor" -> DrivingError.ErrorCategory.MISSING_SENSOR
            "ErrorGPSDelay" -> DrivingError.ErrorCategory.GPS_DELAY
            "ErrorTripConfiguration" -> DrivingError.ErrorCategory.TRIP_CONFIGURATION
            "DEMErrorAccelerometerMiscalibrated" -> DrivingError.ErrorCategory.ACCELEROMETER_MISCALIBRATED
            "ErrorServiceInfo" -> DrivingError.ErrorCategory.SERVICE_INFO
            "ErrorTripStart" -> DrivingError.ErrorCategory.TRIP_START
            "ErrorNetworkOperation" -> DrivingError.ErrorCategory.NETWORK_OPERATION
            "ErrorFileOperation" -> DrivingError.ErrorCategory.FILE_OPERATION
            "ErrorTripMock" -> DrivingError.ErrorCategory.TRIP_MOCK
            "ErrorInSensorDataProvider" -> DrivingError.ErrorCategory.IN_SENSOR_DATA_PROVIDER
            "ErrorOutOfExternalMemory" -> DrivingError.ErrorCategory.OUT_OF_EXT_MEMORY
            "ErrorAdIdUpdate" -> DrivingError.ErrorCategory.AD_ID
            else -> DrivingError.ErrorCategory.UNKNOWN
        }
    }

    /**
     * Codes not listed, such as 10003, 10006 or 0, give UNKNOWN. More than one code can map to the
     * same type, so a type cannot be turned back into a unique code; DrivingError keeps the raw
     * errorCode alongside the type for that reason.
     */
    fun toErrorType(errorCode: Int): DrivingError.ErrorType {
        return when (errorCode) {
            10001 -> DrivingError.ErrorType.BATTERY_LOW
            10002 -> DrivingError.ErrorType.LOCATION_SERVICE_DISABLED
            10004 -> DrivingError.ErrorType.ENGINE_IN_SHUTDOWN_MODE
            10005 -> DrivingError.ErrorType.ENGINE_IN_SUSPENSION_MODE
            10007 -> DrivingError.ErrorType.GOOGLE_PLAY_SERVICES_ERROR
            11001 -> DrivingError.ErrorType.GPS_DELAY
            11002 -> DrivingError.ErrorType.ENGINE_NOT_IN_SHUTDOWN_MODE
            11003 -> DrivingError.ErrorType.INVALID_SENSOR_PROVIDER
            11004 -> DrivingError.ErrorType.NOTIFICATION_DISABLED
            12001 -> DrivingError.ErrorType.ACCELEROMETER_MISCALIBRATED
            20001 -> DrivingError.ErrorType.FILE_NOT_FOUND
            20002 -> DrivingError.ErrorType.FILE_NOT_ACCESSIBLE
            20003 -> DrivingError.ErrorType.FILE_DATA_ERROR
            20004 -> DrivingError.ErrorType.FILE_DATA_FORMAT_ERROR
            20006 -> DrivingError.ErrorType.FILE_TYPE_ERROR
            30001 -> DrivingError.ErrorType.CONFIGURATION_INVALID
            30002 -> DrivingError.ErrorType.CONFIGURATION_COULD_NOT_MODIFY
            // Both 30001 and 30003 give CONFIGURATION_INVALID, and only 30002 is told apart as
            // CONFIGURATION_COULD_NOT_MODIFY.
            30003 -> DrivingError.ErrorType.CONFIGURATION_INVALID
            40001 -> DrivingError.ErrorType.NO_INTERNET_CONNECTION
            40002 -> DrivingError.ErrorType.SERVER_ERROR
            60001 -> DrivingError.ErrorType.EMPTY_SERVICE_PARAMETER
            60011 -> DrivingError.ErrorType.EMPTY_REFERENCE_DATA_PARAMETER
            70001 -> DrivingError.ErrorType.LOCATION_ACCESS_DENIED
            90001 -> DrivingError.ErrorType.OUT_OF_STORAGE
            99990 -> DrivingError.ErrorType.UNSUPPORTED_FEATURE_TRIP
            99991 -> DrivingError.ErrorType.UNSUPPORTED_FEATURE_COLLISION
            99992 -> DrivingError.ErrorType.UNSUPPORTED_FEATURE_PHONE
            // 99999 is the highest code listed; 99990 to 99992 each name a separate disabled
            // feature.
            99999 -> DrivingError.ErrorType.ENGINE_TRIAL_EXPIRED
            -1 -> DrivingError.ErrorType.AD_ID_UPDATE_FAILED
            else -> DrivingError.ErrorType.UNKNOWN
        }
    }

    /**
     * Only 0, 1 and 2 are recognized. Any other value, such as 3 or -1, gives SensorType.UNKNOWN,
     * so a new sensor code from the engine shows up as UNKNOWN until a branch is added here.
     */
    fun toSensorType(sensorType: Int): SensorType {
        return when (sensorType) {
            0 -> {
                SensorType.GPS
            }
            1 -> {
                SensorType.SYSTEM
            }
            2 -> {
                SensorType.ACCELEROMETER
            }
            else -> {
                SensorType.UNKNOWN
            }
        }
    }

    /**
     * The parameter is nullable so a missing termination type can be passed straight through. For
     * example, null gives null, 2 gives MANUAL and 5 gives UNKNOWN. Callers must handle both the
     * null and the UNKNOWN result.
     */
    fun toTerminationType(
        type: Int?
    ): DrivingEngineTripInfo.TerminationType? {
        return when (type) {
            // The null branch is checked first so an absent value is never collapsed into UNKNOWN.
            null -> {
                null
            }
            0 -> {
                DrivingEngineTripInfo.TerminationType.AUTO
            }
            1 -> {
                DrivingEngineTripInfo.TerminationType.SYSTEM
            }
            2 -> {
                DrivingEngineTripInfo.TerminationType.MANUAL
            }
            else -> {
                DrivingEngineTripInfo.TerminationType.UNKNOWN
            }
        }
    }

    /**
     * The annotation turns off the complexity lint that this long, flat one-to-one mapping would
     * otherwise trigger.
     */
    @Suppress("CyclomaticComplexMethod")
    fun toTerminationReason(reason: Int?): DrivingEngineTripInfo.TerminationReason? {
        // Recognized codes are 0 to 15, then 23 and 41, then -11 to -25. A code in a gap, such as
        // 16, 30 or -5, gives UNKNOWN, and null gives null.
        return when (reason) {
            null -> {
                null
            }
            0 -> {
                DrivingEngineTripInfo.TerminationReason.BATTERY_LOW
            }
            1 -> {
                DrivingEngineTripInfo.TerminationReason.LOCATION_SERVICES_DISABLED
            }
            2 -> {
                DrivingEngineTripInfo.TerminationReason.USER_QUIT_APPLICATION
            }
            3 -> {
                DrivingEngineTripInfo.TerminationReason.AUTOMATIC_TRIP_END
            }
            4 -> {
                DrivingEngineTripInfo.TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE
            }
            5 -> {
                DrivingEngineTripInfo.TerminationReason.DEVICE_TIME_CHANGED
            }
            6 -> {
                DrivingEngineTripInfo.TerminationReason.APPLICATION_LOW_MEMORY
            }
            7 -> {
                DrivingEngineTripInfo.TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_TIME
            }
            8 -> {
                DrivingEngineTripInfo.TerminationReason.DRIVING_ENGINE_SUSPENDED
            }
            9 -> {
                DrivingEngineTripInfo.TerminationReason.BACKGROUND_APP_REFRESH_OFF
            }
            10 -> {
                DrivingEngineTripInfo.TerminationReason.MAX_TRIP_DISTANCE_OR_TIME_REACHED
            }
            11 -> {
                DrivingEngineTripInfo.TerminationReason.DRIVING_ENGINE_IN_SLEEP_MODE
            }
            12 -> {
                DrivingEngineTripInfo.TerminationReason.MANUAL_TRIP_STOP
            }
            13 -> {
                DrivingEngineTripInfo.TerminationReason.AIRPLANE_TRIP_DETECTED
            }
            14 -> {
                DrivingEngineTripInfo.TerminationReason.MOTION_BASED_TRIP_STOP
            }
            15 -> {
                DrivingEngineTripInfo.TerminationReason.PEDOMETER_BASED_TRIP_STOP
            }
            // Codes 16 to 22 are not listed and fall to UNKNOWN; 23 is the next recognized code.
            23 -> {
                DrivingEngineTripInfo.TerminationReason.AIRPLANE_MODE_ENABLED
            }
            41 -> {
                DrivingEngineTripInfo.TerminationReason.LOW_DEVICE_STORAGE_OR_MEMORY
            }
            -11 -> {
                // The negative codes form a separate contiguous block from -11 to -25. Each one
                // maps to its own reason, and none of them shares a value with the non-negative
                // codes above.
                DrivingEngineTripInfo.TerminationReason.ANR
            }
            -12 -> {
                DrivingEngineTripInfo.TerminationReason.CRASH
            }
            -13 -> {
                DrivingEngineTripInfo.TerminationReason.CRASH_NATIVE
            }
            -14 -> {
                DrivingEngineTripInfo.TerminationReason.DEPENDENCY_DIED
            }
            -15 -> {
                DrivingEngineTripInfo.TerminationReason.EXCESSIVE_RESOURCE_USAGE
            }
            -16 -> {
                DrivingEngineTripInfo.TerminationReason.EXIT_SELF
            }
            -17 -> {
                DrivingEngineTripInfo.TerminationReason.APP_FREEZER
            }
            -18 -> {
                DrivingEngineTripInfo.TerminationReason.INITIALIZATION_FAILURE
            }
            -19 -> {
                DrivingEngineTripInfo.TerminationReason.LOW_MEMORY
            }
            -20 -> {
                DrivingEngineTripInfo.TerminationReason.OTHER
            }
            -21 -> {
                DrivingEngineTripInfo.TerminationReason.PERMISSION_CHANGE
            }
            -22 -> {
                DrivingEngineTripInfo.TerminationReason.SIGNALED
            }
            -23 -> {
                // DRIVING_ENGINE_UNKNOWN is a listed reason for -23 and is not the same as the
                // UNKNOWN returned for unrecognized codes.
                DrivingEngineTripInfo.TerminationReason.DRIVING_ENGINE_UNKNOWN
            }
            -24 -> {
                DrivingEngineTripInfo.TerminationReason.USER_REQUESTED
            }
            -25 -> {
                DrivingEngineTripInfo.TerminationReason.USER_STOPPED
            }
            else -> {
                // This branch is reached only for a non-null code that is not listed above,
                // because null was already handled by the first branch.
                DrivingEngineTripInfo.TerminationReason.UNKNOWN
            }
        }
    }
}
