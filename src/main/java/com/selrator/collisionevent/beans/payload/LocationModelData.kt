/*
 * Carries location readings as seven primitive arrays in a kotlinx-serializable payload. A data
 * class's generated equality would compare arrays by reference, so equals, hashCode and toString
 * are written out by hand over every array.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
data class LocationModelData(
    val accuracy: FloatArray,
    val altitude: FloatArray,
    val bearing: FloatArray,
    val latitude: FloatArray,
    val longitude: FloatArray,
    val speed: FloatArray,
    val sensorTime: LongArray
) {
    // Arrays are compared, hashed and printed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null class, so it fails here before the cast below.
        if (javaClass != other?.javaClass) return false
        other as LocationModelData
        // Fields are checked in declaration order, and the first mismatch returns false. Arrays
        // holding the same values in a different order or length do not match.
        if (!accuracy.contentEquals(other.accuracy)) return false
        if (!altitude.contentEquals(other.altitude)) return false
        if (!bearing.contentEquals(other.bearing)) return false
        if (!latitude.contentEquals(other.latitude)) return false
        if (!longitude.contentEquals(other.longitude)) return false
        if (!speed.contentEquals(other.speed)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds in each array's content hash with the usual 31 multiplier, in the same field order
        // as equals, so equal instances hash alike.
        var result = accuracy.contentHashCode()
        result = result * 31 + altitude.contentHashCode()
        result = result * 31 + bearing.contentHashCode()
        result = result * 31 + latitude.contentHashCode()
        result = result * 31 + longitude.contentHashCode()
        result = result * 31 + speed.contentHashCode()
        result = result * 31 + sensorTime.contentHashCode()
        return result
    }

    override fun toString(): String =
        "LocationModelData(accuracy=" + accuracy.contentToString() +
            ", altitude=" + altitude.contentToString() +
            ", bearing=" + bearing.contentToString() +
            ", latitude=" + latitude.contentToString() +
            ", longitude=" + longitude.contentToString() +
            ", speed=" + speed.contentToString() +
            ", sensorTime=" + sensorTime.contentToString() + ")"
}
