/*
 * Analytics event named "Amenites_Opened" that passes name and sources to DetailedAnalyticsEvent
 * and reports the station it was opened for.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AmenitesOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Amenites_Opened"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            // The map holds only Strings, so the Int station ID is written as decimal text, e.g.
            // 42 becomes "42".
            put("Station_ID", stationID.toString())
        }
    }
}
