package com.solbetor.mobile.common.di

import android.location.Location
import javax.inject.Inject

/** Distances on the earth's surface. */
class DistanceUtils @Inject constructor() {
    /** The distance in metres between two points. */
    fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float =
        FloatArray(1).also { Location.distanceBetween(lat1, lng1, lat2, lng2, it) }[0]

    /** Metres in miles (unit 1) or kilometres (any other unit). */
    fun convertDistance(meters: Double, unit: Int): Double = if (unit == 1) meters / 1609.344 else meters / 1000
}
