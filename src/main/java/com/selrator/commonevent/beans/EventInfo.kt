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
) {
    /**
     * A collision as the detector builds it: [eventScore] is what the model gave (its highest is the confidence), the
     * speeds are mph, [distance] the miles between the event's first and last fix, [duration] in seconds ([flag] and
     * [threshold] decided the event in the detector and aren't kept). Without fixes only the times are known.
     */
    constructor(
        flag: Int,
        eventScore: FloatArray = floatArrayOf(),
        eventSpeed: Float = 0f,
        startSpeed: Float = 0f,
        endSpeed: Float = 0f,
        threshold: Float = 0f,
        distance: Float = 0f,
        startSystemTime: Long,
        endSystemTime: Long,
        latitude: Double = 0.0,
        longitude: Double = 0.0,
        endLatitude: Double = 0.0,
        endLongitude: Double = 0.0,
        duration: Float = 0f,
    ) : this(
        eventScore.maxOrNull() ?: 0f, eventSpeed, startSystemTime, endSystemTime, duration.toDouble(), latitude,
        longitude, endLatitude, endLongitude, endSpeed - startSpeed, distance.toDouble(), startSpeed, endSpeed,
        eventScore.toList(),
    )
}
