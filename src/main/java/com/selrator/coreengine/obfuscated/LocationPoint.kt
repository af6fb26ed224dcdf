package com.selrator.coreengine.obfuscated

/** One location fix as the engine keeps it: [timestamp] is the fix's time in ms. */
open class LocationPoint(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val altitude: Double,
    val bearing: Float,
    val timestamp: Long,
)
