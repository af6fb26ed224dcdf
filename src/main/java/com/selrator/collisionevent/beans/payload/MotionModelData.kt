/*
 * Pairs each magnitude value with the sensor timestamp at the same index; nothing here checks that
 * the two arrays have the same length.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
data class MotionModelData(
    val magnitude: FloatArray,
    val sensorTime: LongArray,
) {
    /**
     * Compares array contents element by element and in order, since data-class equality would
     * only compare array references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MotionModelData
        if (!magnitude.contentEquals(other.magnitude)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = magnitude.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        return result
    }
}
