package com.selrator.coreengine.obfuscated

/**
 * The engine's feature switches. Motion-based location decay (the trip-stop limits of [AutomotiveTripStopLimits]
 * shortened by [DeviceStateProvider]'s decay factor while the device moves) is off: nothing in the engine turns it on.
 */
internal object FeatureFlags {
    @JvmStatic
    val motionBasedLocationDecay: Boolean = false
}
