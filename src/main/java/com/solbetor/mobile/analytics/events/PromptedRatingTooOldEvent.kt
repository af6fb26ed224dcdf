/*
 * Records the "too old" prompted rating case for a station. The station ID is sent as the one
 * detail from getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PromptedRatingTooOldEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Prompted_Rating_Too_Old"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // Converted with a string template, so station 501 appears as "501".
            map["Station_ID"] = "$stationID"
            return map
        }

}
