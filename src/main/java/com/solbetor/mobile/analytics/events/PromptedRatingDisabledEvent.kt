/*
 * Records that prompted rating was disabled for a station. The station ID is the only detail in
 * the map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PromptedRatingDisabledEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Prompted_Rating_Disabled"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // The station ID becomes decimal text, so 501 is sent as "501".
            map["Station_ID"] = "$stationID"
            return map
        }

}
