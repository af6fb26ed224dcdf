/*
 * Carries batches of motion readings as five lists: three float axes plus sensor and system
 * timestamps, with nothing keeping their lengths equal.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes each key, so renaming a property leaves the serialized form unchanged.
 */
@Serializable
data class MemsMotionSensorData (
    @SerialName("axisX") var axisX: ArrayList<Float> = ArrayList(),
    @SerialName("axisY") var axisY: ArrayList<Float> = ArrayList(),
    @SerialName("axisZ") var axisZ: ArrayList<Float> = ArrayList(),
    @SerialName("sensorTime") var sensorTime: ArrayList<Long> = ArrayList(),
    @SerialName("systemTime") var systemTime: ArrayList<Long> = ArrayList()
)
