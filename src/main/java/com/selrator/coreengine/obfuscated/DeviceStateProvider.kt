package com.selrator.coreengine.obfuscated

/**
 * The device's state as motion-based location decay reads it (see [AutomotiveTripStopLimits]): whether the device
 * moves, whether a decay session is running, and the factor the trip-stop limits are multiplied by. The engine keeps
 * no motion or decay session of its own, so the device counts as still, with no session and a factor of 1; only read
 * while [FeatureFlags.motionBasedLocationDecay] is on.
 */
internal class DeviceStateProvider private constructor() {
    val isDeviceInMotion: Boolean = false
    val isDecaySessionHot: Boolean = false

    fun getConfiguredDecayFactor(): Double = 1.0

    companion object {
        private val instance = DeviceStateProvider()

        @JvmStatic
        fun getInstance(): DeviceStateProvider = instance
    }
}
