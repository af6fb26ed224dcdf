package com.selrator.collisionevent.beans.samples

/** A barometer sample in kPa: [systemTimestamp] is the sensor's time, [timestamp] the time it was received. */
data class PressureSample(
    val pressureInKiloPascal: Float,
    val systemTimestamp: Long,
    override val timestamp: Long
) : Sample {
    val pressure: Float get() = pressureInKiloPascal

    companion object {
        /** Stands for a sensor that gave nothing. */
        fun defaultSample() = PressureSample(0f, 0L, 0L)
    }
}
