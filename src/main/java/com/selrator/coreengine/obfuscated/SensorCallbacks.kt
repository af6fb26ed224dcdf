package com.selrator.coreengine.obfuscated

/** Receivers of the device's motion samples (see [FusedLocationProvider.registerListener]). */
interface SensorCallbacks {
    fun interface SensorCallback : SensorSource.SensorCallback<MotionSample2>
}
