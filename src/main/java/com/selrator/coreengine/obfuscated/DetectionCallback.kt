package com.selrator.coreengine.obfuscated

/** Told by the trip detector that the trip it follows has ended, at [location] (its state says why). */
fun interface DetectionCallback {
    fun onTripEnd(location: LocationPoint)
}
