package com.selrator.collisionevent.beans.samples

/**
 * A location fix, its speed in mph: [gpsTimestamp] is the provider's time, [systemTimestamp] the sensor clock's,
 * [timestamp] the time it was received.
 */
data class LocationSample(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val verticalAccuracy: Float,
    val altitude: Double,
    val bearing: Float,
    val gpsTimestamp: Long,
    val systemTimestamp: Long,
    override val timestamp: Long
) : Sample {
    val horizontalAccuracy: Float get() = accuracy
    val locProviderTimestamp: Long get() = gpsTimestamp

    companion object {
        /** Stands for a provider that gave nothing. */
        fun defaultSample() = LocationSample(0.0, 0.0, 0f, 0f, 0f, 0.0, 0f, 0L, 0L, 0L)
    }
}
