package com.ixtaren.api

import android.location.Location

/**
 * A position as the SDK keeps it: coordinates, accuracy, speed, heading and the time of the fix.
 */
class FoursquareLocation(val lat: Double, val lng: Double) {
    var accuracy: Float = 0f
        private set
    var speed: Float = 0f
        private set
    var heading: Float = 0f
        private set
    var time: Long = 0L
        private set

    constructor(location: Location) : this(location.latitude, location.longitude) {
        accuracy = location.accuracy
        speed = location.speed
        heading = location.bearing
        time = location.time
    }

    fun time(time: Long): FoursquareLocation = apply { this.time = time }

    fun accuracy(accuracy: Float): FoursquareLocation = apply { this.accuracy = accuracy }

    override fun toString() = "FoursquareLocation($lat, $lng, accuracy=$accuracy, time=$time)"
}
