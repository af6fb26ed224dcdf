package com.selrator.coreengine.obfuscated

/** Receivers of the engine's location fixes (see [FusedLocationProvider.registerLocationListener]). */
interface LocationSource {
    fun interface LocationListener {
        fun onLocationEvent(point: LocationEx)
    }
}
