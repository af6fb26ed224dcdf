/*
 * Holds one trigger's thresholds, timestamp, speed, coordinates and recorded motion and location
 * sample arrays, with equals and hashCode overridden so the arrays count by content.
 */
package com.selrator.collisionevent.beans.samples

data class EventTrigger(
    val accelThreshold: Float,
    val speedThreshold: Float,
    val eventTimestamp: Long,
    val eventSpeed: Float,
    val eventLatitude: Double,
    val eventLongitude: Double,
    val eventAccelData: Array<MotionSample>,
    val eventLocData: Array<LocationSample>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EventTrigger
        if (accelThreshold != other.accelThreshold) return false
        if (speedThreshold != other.speedThreshold) return false
        if (eventTimestamp != other.eventTimestamp) return false
        if (eventSpeed != other.eventSpeed) return false
        if (eventLatitude != other.eventLatitude) return false
        if (eventLongitude != other.eventLongitude) return false
        // Arrays are compared element by element with each sample's equals, since default
        // data-class equality would only compare array references.
        if (!eventAccelData.contentEquals(other.eventAccelData)) return false
        if (!eventLocData.contentEquals(other.eventLocData)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = accelThreshold.hashCode()
        result = 31 * result + speedThreshold.hashCode()
        result = 31 * result + eventTimestamp.hashCode()
        result = 31 * result + eventSpeed.hashCode()
        result = 31 * result + eventLatitude.hashCode()
        result = 31 * result + eventLongitude.hashCode()
        // contentHashCode mirrors the contentEquals checks, so instances that compare equal also
        // hash alike and stay usable as map keys or set members.
        result = 31 * result + eventAccelData.contentHashCode()
        result = 31 * result + eventLocData.contentHashCode()
        return result
    }
}
