package com.selrator.commonevent.beans

/**
 * An event the engine detected during a trip: times in epoch ms, positions in degrees, speeds in
 * mph, [duration] in seconds, [milesDriven] into the trip when it happened. The sensor readings
 * are the detecting sensor's values at the event's start and end; [outputArray] is what a model
 * gave for it, if one decided.
 */
data class EventInfo(
    val confidence: Float,
    val sampleSpeed: Float,
    val startTime: Long,
    val endTime: Long,
    val duration: Double,
    val startLatitude: Double,
    val startLongitude: Double,
    val endLatitude: Double,
    val endLongitude: Double,
    val speedChange: Float,
    val milesDriven: Double,
    val sensorStartReading: Float,
    val sensorEndReading: Float,
    val outputArray: List<Float> = emptyList(),
)
