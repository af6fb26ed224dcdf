package com.selrator.coreengine.beans

/** One GPS fix of a trip's trail. */
class CoreEngineLocation(
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val altitude: Double,
    val bearing: Double,
)
