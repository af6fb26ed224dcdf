/*
 * Turns an array of pressure samples into a serializable column layout of three parallel arrays,
 * where index i of pressure, sensor time and system time all come from the i-th sample. Equality
 * and hashing work on array contents rather than array references.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.beans.samples.PressureSample
import kotlinx.serialization.Serializable

@Serializable
data class PressureData(val pressure: FloatArray,
                        val sensorTime: LongArray,
                        val systemTime: LongArray){
    /**
     * Equal only when all three arrays hold the same values in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PressureData
        if (!pressure.contentEquals(other.pressure)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pressure.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }

    companion object{
        @JvmStatic
        fun create(baroData: Array<PressureSample>): PressureData {
            val pressure = mutableListOf<Float>()
            val sensorTime = mutableListOf<Long>()
            val systemTime = mutableListOf<Long>()
            // Each sample appends to all three lists in one step, which keeps them the same
            // length; an empty input gives three empty arrays.
            baroData.forEach { data ->
                pressure.add(data.pressure)
                sensorTime.add(data.timestamp)
                systemTime.add(data.systemTimestamp)
            }
            return PressureData(pressure.toFloatArray(),
                sensorTime.toLongArray(), systemTime.toLongArray())
        }
    }
}
