/*
 * Holds one three-axis sensor reading with two timestamps and a type code; it has no @Serializable
 * annotation.
 */
package com.selrator.commonevent.beans

data class SensorData(
    val xAxis: Float,
    val yAxis: Float,
    val zAxis: Float,
    val sensorTime: Long,
    val timeReceived: Long,
    val sensorType: Int
)
