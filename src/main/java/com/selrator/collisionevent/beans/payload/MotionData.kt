/*
 * Turns an array of motion samples into a serializable column layout. Index i of every array comes
 * from the i-th input sample, so the five arrays are parallel. Equality and hashing use array
 * contents, because the data-class defaults would compare array references.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.beans.samples.MotionSample
import kotlinx.serialization.Serializable

/**
 * The MotionData defines the sensor data of motion samples, split into per-axis arrays
 */
@Serializable
data class MotionData(
    val axisX: FloatArray,
    val axisY: FloatArray,
    val axisZ: FloatArray,
    val sensorTime: LongArray,
    val systemTime: LongArray
){
    /**
     * Two instances are equal only when all five arrays hold the same values in the same order, so
     * the same samples in a different order compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MotionData
        if (!axisX.contentEquals(other.axisX)) return false
        if (!axisY.contentEquals(other.axisY)) return false
        if (!axisZ.contentEquals(other.axisZ)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false
        return true
    }

    /**
     * Combines the content hashes in field order with the multiplier 31, so contents that are
     * equal under equals give equal hashes.
     */
    override fun hashCode(): Int {
        var result = axisX.contentHashCode()
        result = 31 * result + axisY.contentHashCode()
        result = 31 * result + axisZ.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }

    companion object{
        @JvmStatic
        fun create(motionData: Array<MotionSample>):MotionData{
            val axisX = mutableListOf<Float>()
            val axisY = mutableListOf<Float>()
            val axisZ = mutableListOf<Float>()
            val sensorTime = mutableListOf<Long>()
            val systemTime = mutableListOf<Long>()
            // A single pass appends every sample to all five lists at once, which keeps their
            // lengths equal to the input size; an empty input yields five empty arrays.
            motionData.forEach { data ->
                axisX.add(data.x)
                axisY.add(data.y)
                axisZ.add(data.z)
                sensorTime.add(data.timestamp)
                systemTime.add(data.systemTimestamp)
            }
            return MotionData(axisX.toFloatArray(), axisY.toFloatArray(), axisZ.toFloatArray(), sensorTime.toLongArray(),
                systemTime.toLongArray()
            )
        }
    }
}
