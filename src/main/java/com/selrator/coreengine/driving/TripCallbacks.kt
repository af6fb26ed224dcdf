package com.selrator.coreengine.driving

import com.selrator.coreengine.obfuscated.LocationPoint

/** The driving engine as a trip recording reports to it: the fixes for event detection, and the trip's stop. */
interface TripCallbacks {
    fun onTripStop(location: LocationPoint)
    fun processTripEvents(locationPointList: List<LocationPoint>): Boolean
}
