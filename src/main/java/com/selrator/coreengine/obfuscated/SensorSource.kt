package com.selrator.coreengine.obfuscated

/** Receivers of one kind of the device's sensor readings (see [FusedLocationProvider]'s sensor feeds). */
interface SensorSource {
    fun interface SensorCallback<in T> {
        fun onSensorUpdate(event: T)
    }
}
