package com.selrator.appex.logging

/**
 * A snapshot of the current state of the device and the application,
 * sent along with logging.
 */
interface DeviceSnapshot {
    /**
     * This is a plain class, not a data class, so two sessions with equal ids are not equal.
     */
    class DeviceSession(val orgId: String, val userId: String, val deviceId: String)
    enum class ApplicationState {
        /**
         * Consumers must handle UNKNOWN as well as the two definite states.
         */
        FOREGROUND, BACKGROUND, UNKNOWN
    }

    val id: String

    /**
     * The session is nullable, so a snapshot can be sent with no org, user or device ids.
     */
    val session: DeviceSession?

    /**
     * The current app's bundle id so it can be ID'd and logged.
     */
    val appPackage: String

    /**
     * The current version of the SDK
     */
    val sdkVersion: String

    /**
     * The current version of the host app
     */
    val appVersion: String

    /**
     * The current version code of the host app
     */
    val appVersionCode: Long?

    /**
     * The current version of the Android OS
     */
    val osVersion: String

    /**
     * The API level of the Android OS
     */
    val osApi: Int?

    /**
     * The current make of the device
     */
    val make: String

    /**
     * The current model of the device
     */
    val model: String

    /**
     * The current locale of the device
     */
    val locale: String

    /**
     * The network carrier
     */
    val carrier: String

    /**
     * The network type
     */
    val networkType: String

    val drivingEngineVersion: String

    /**
     * Permission states are returned as strings rather than booleans, so callers compare text
     * values.
     */
    val locationPermission: String

    val motionAndFitnessPermission: String

    /**
     * Bool is running
     */
    val isRunning: Boolean

    /**
     * Bool is enabled
     */
    val isEnabled: Boolean

    /**
     * Bool is optedIn
     */
    val isOptedIn: Boolean

    /**
     * Bool is inATrip
     */
    val isInATrip: Boolean

    /**
     * Whether the app is in the foreground or the background
     */
    val applicationState: ApplicationState
}
