/*
 * Carries the same five sensor groups as MemsSensorData, each as a list of strings, plus an extra
 * motion list.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reuses the class serial name memsData; motion has no SerialName, so it serializes under its own
 * property name.
 */
@SerialName("memsData")
@Serializable
data class MemsSensorDataCsv(
    @SerialName("location")
    val memsLocation: List<String>,
    @SerialName("acceleration")
    val memsAccelerometerData: List<String>,
    @SerialName("gravity")
    val memsGravityData: List<String>,
    @SerialName("gyroscope")
    val memsGyroDta: List<String>,
    @SerialName("barometer")
    val memsPressureData: List<String>,
    val motion : List<String>
)
