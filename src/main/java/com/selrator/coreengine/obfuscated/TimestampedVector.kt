package com.selrator.coreengine.obfuscated

/**
 * A three-axis sensor reading. [sensorTime] is the sensor's own clock in nanoseconds (the
 * elapsed-realtime base that location fixes also carry), [systemTime] the wall clock in ms when it
 * was received. [timestamp] is the sensor time in ms, the unit the engine's timers compare.
 */
abstract class TimestampedVector(
    val x: Float,
    val y: Float,
    val z: Float,
    val sensorTime: Long,
    val systemTime: Long,
) {
    val timestamp: Long
        get() = sensorTime / 1_000_000L
}
