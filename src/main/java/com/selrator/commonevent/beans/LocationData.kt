package com.selrator.commonevent.beans

/**
 * A location fix as the event code keeps it: [sensorTime] on the elapsed-realtime clock in ns,
 * [timeReceived] the wall clock in ms when it arrived, [time] the fix's own time in ms.
 */
data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val verticalAccuracy: Float,
    val altitude: Double,
    val bearing: Float,
    val sensorTime: Long,
    val timeReceived: Long,
    val time: Long,
)
