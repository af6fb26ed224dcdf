package com.selrator.coreengine.obfuscated

import android.content.Context
import android.location.Location

/**
 * A device fix as the engine receives it. [rawData] is the line the engine logs for it; when none
 * is given it is the fix itself: time, latitude, longitude, speed, accuracy, altitude, bearing.
 */
class LocationEx(context: Context?, val location: Location, rawData: String?) : LocationPoint(
    location.latitude,
    location.longitude,
    location.speed,
    location.accuracy,
    location.altitude,
    location.bearing,
    location.time,
) {
    val time: Long get() = location.time

    /** When the engine received the fix (epoch ms). */
    val systemTime: Long = System.currentTimeMillis()

    private val rawData: String = rawData ?: listOf(
        location.time, location.latitude, location.longitude, location.speed,
        location.accuracy, location.altitude, location.bearing
    ).joinToString(",")

    fun getRawData(): String = rawData

    override fun toString(): String = "LocationEx($rawData)"
}
