/*
 * Turns an array of LocationSample objects into column form, with one primitive array per field,
 * so that index i in every array comes from sample i. Arrays in a data class compare by reference,
 * so equals and hashCode are written out to compare and hash array contents instead.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.beans.samples.LocationSample
import kotlinx.serialization.Serializable

/**
 * Location samples split into one array per field, holding one value per sample.
 */
@Serializable
data class LocationData(
    val accuracy: FloatArray,
    val altitude: DoubleArray,
    val bearing: FloatArray,
    val latitude: DoubleArray,
    val longitude: DoubleArray,
    val speed: FloatArray,
    val gpsSatelliteTime: LongArray,
    val sensorTime: LongArray,
    val systemTime: LongArray
) {
    /**
     * Two instances are equal only when all nine arrays match element by element, in length and
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocationData

        if (!accuracy.contentEquals(other.accuracy)) return false
        if (!altitude.contentEquals(other.altitude)) return false
        if (!bearing.contentEquals(other.bearing)) return false
        if (!latitude.contentEquals(other.latitude)) return false
        if (!longitude.contentEquals(other.longitude)) return false
        if (!speed.contentEquals(other.speed)) return false
        if (!gpsSatelliteTime.contentEquals(other.gpsSatelliteTime)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same nine arrays in the same order as equals, so equal instances get equal
        // hashes.
        var result = accuracy.contentHashCode()
        result = 31 * result + altitude.contentHashCode()
        result = 31 * result + bearing.contentHashCode()
        result = 31 * result + latitude.contentHashCode()
        result = 31 * result + longitude.contentHashCode()
        result = 31 * result + speed.contentHashCode()
        result = 31 * result + gpsSatelliteTime.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }

    companion object {
        /**
         * Creates and returns a LocationData object from the provided motionData.
         *
         * @param motionData the array of location data
         *
         * @return LocationData object with all appropriate fields populated
         */
        @JvmStatic
        fun create(motionData: Array<LocationSample>): LocationData {
            val accuracy = mutableListOf<Float>()
            val altitude = mutableListOf<Double>()
            val bearing = mutableListOf<Float>()
            val latitude = mutableListOf<Double>()
            val longitude = mutableListOf<Double>()
            val speed = mutableListOf<Float>()
            val gpsSatelliteTime = mutableListOf<Long>()
            val sensorTime = mutableListOf<Long>()
            val systemTime = mutableListOf<Long>()

            // A single pass appends to every list together, which keeps all nine the same length
            // and in sample order.
            motionData.forEach { sample ->
                accuracy.add(sample.horizontalAccuracy)
                altitude.add(sample.altitude)
                bearing.add(sample.bearing)
                latitude.add(sample.latitude)
                longitude.add(sample.longitude)
                speed.add(sample.speed)
                gpsSatelliteTime.add(sample.locProviderTimestamp)
                sensorTime.add(sample.timestamp)
                systemTime.add(sample.systemTimestamp)
            }

            // The boxed lists are converted to primitive arrays, and the arguments are passed in
            // the constructor's parameter order.
            return LocationData(
                accuracy.toFloatArray(),
                altitude.toDoubleArray(),
                bearing.toFloatArray(),
                latitude.toDoubleArray(),
                longitude.toDoubleArray(),
                speed.toFloatArray(),
                gpsSatelliteTime.toLongArray(),
                sensorTime.toLongArray(),
                systemTime.toLongArray()
            )
        }
    }

}
