package com.solbetor.mobile.common.entities

/**
 * Mutable holder pairing two latitude/longitude points with their distance and initial and final
 * bearings, all defaulting to zero.
 */
data class BearingDistanceCache (
        var lat1: Double = 0.0,
        var lon1: Double = 0.0,
        var lat2: Double = 0.0,
        var lon2: Double = 0.0,
        var distance: Float = 0.toFloat(),
        var initialBearing: Float = 0.toFloat(),
        var finalBearing: Float = 0.toFloat()
)
