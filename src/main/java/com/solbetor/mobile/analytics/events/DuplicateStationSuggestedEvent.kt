/*
 * Builds an event for suggesting a duplicate station, with the numeric station ID as its only
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DuplicateStationSuggestedEvent(analyticsSource: AnalyticsSource,
                                     uiSource: String?,
                                     val stationID: Int)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Duplicate_Station_Suggested"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            // Map values are strings, so the Int is written in decimal: 42 becomes "42" and -7
            // becomes "-7".
            map["Station_ID"] = stationID.toString()
            return map
        }

}
