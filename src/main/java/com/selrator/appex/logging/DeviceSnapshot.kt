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

    fun getId(): String

    /**
     * The session is nullable, so a snapshot can be sent with no org, user or device ids.
     */
    fun getSession(): DeviceSession?

    /**
     * The current app's bundle id so it can be ID'd and logged.
     */
    fun getAppPackage(): String

    /**
     * The current version of the SDK
     */
    fun getSdkVersion(): String

    /**
     * The current version of the host app
     */
    fun getAppVersion(): String

    /**
     * The current version code of the host app
     */
    fun getAppVersionCode(): Long?

    /**
     * The current version of the Android OS
     */
    fun getOsVersion(): String

    /**
     * The API level of the Android OS
     */
    fun getOsApi(): Int?

    /**
     * The current make of the device
     */
    fun getMake(): String

    /**
     * The current model of the device
     */
    fun getModel(): String

    /**
     * The current locale of the device
     */
    fun getLocale(): String

    /**
     * The network carrier
     */
    fun getCarrier(): String

    /**
     * The network type
     */
    fun getNetworkType(): String

    fun getDrivingEngineVersion(): String

    /**
     * Permission states are returned as strings rather than booleans, so callers compare text
     * values.
     */
    fun getLocationPermission(): String

    fun getMotionAndFitnessPermission(): String

    /**
     * Bool is running
     */
    fun isRunning(): Boolean

    /**
     * Bool is enabled
     */
    fun isEnabled(): Boolean

    /**
     * Bool is optedIn
     */
    fun isOptedIn(): Boolean

    /**
     * Bool is inATrip
     */
    fun isInATrip(): Boolean

    /**
     * Whether the app is in the foreground or the background
     */
    fun getApplicationState(): ApplicationState
}
