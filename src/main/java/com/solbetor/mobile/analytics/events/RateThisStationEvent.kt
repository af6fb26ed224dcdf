/*
 * Describes one analytics event: the constant name and both sources go to the
 * DetailedAnalyticsEvent constructor, and getDetailsMap adds the station ID as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RateThisStationEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            // Int.toString gives decimal text, so station 42 is sent as "42".
            details["Station_ID"] = stationID.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Rate_This_Station_Opened"
        const val SCREEN_NAME = "Rate_This_Station"
    }
}
