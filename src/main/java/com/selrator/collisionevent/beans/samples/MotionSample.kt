package com.selrator.collisionevent.beans.samples

/** An accelerometer (g) or gyroscope sample: [systemTimestamp] is the sensor's time, [timestamp] the time it was received. */
data class MotionSample(
    val x: Float,
    val y: Float,
    val z: Float,
    val systemTimestamp: Long,
    override val timestamp: Long
) : Sample {
    companion object {
        /** Stands for a sensor that gave nothing. */
        fun defaultSample() = MotionSample(0f, 0f, 0f, 0L, 0L)
    }
}
