package com.selrator.coreengine.driving

import com.selrator.coreengine.internalbeans.TimeZoneInfo
import com.selrator.coreengine.obfuscated.LocationPoint
import com.selrator.coreengine.obfuscated.TripData

/** The driving engine as a trip recording reports to it: the fixes for event detection, and the trip's stop. */
interface TripCallbacks {
    fun onTripStop(location: LocationPoint)
    fun processTripEvents(locationPointList: List<LocationPoint>): Boolean

    /** The trip being recorded, as its detector keeps it, and the time zone it started in (for its common events). */
    val tripData: TripData
    val timezoneList: List<TimeZoneInfo>

    /** The app's listener for the trip's events. */
    val eventListener: CoreEngineManager.ICoreEngineEventListener?
}
