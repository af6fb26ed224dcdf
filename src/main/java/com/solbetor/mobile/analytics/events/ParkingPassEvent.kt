/*
 * Reports the parking pass screen opening, adding the pass type string as its only detail next to
 * the fixed event and screen names.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ParkingPassEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val parkingPassType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Pass_Opened"
        const val SCREEN_NAME = "Parking_Pass"
    }

    /**
     * The pass type is sent unchanged under one fixed key.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Parking_Pass_Type", parkingPassType)
        }
    }
}
