/*
 * Bundles one location fix, three motion-sensor samples and one pressure sample into a single
 * serializable snapshot.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties serialize under the short keys given, such as gyroscope for memsGyroDta, rather than
 * their Kotlin names.
 */
@SerialName("memsData")
@Serializable
data class MemsSensorData(
    @SerialName("location")
    val memsLocation: MemsLocation,
    @SerialName("acceleration")
    val memsAccelerometerData: MemsMotionSensorData,
    @SerialName("gravity")
    val memsGravityData: MemsMotionSensorData,
    @SerialName("gyroscope")
    val memsGyroDta: MemsMotionSensorData,
    @SerialName("barometer")
    val memsPressureData: MemsPressureData
)
