/*
 * Describes the event for clicking a station-experience CTA, reporting which section the click
 * came from.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationExperienceCTAClickedEvent(
    analyticsSource: AnalyticsSource, uiSource: String?, val stationExperienceSection: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Experience_CTA_Clicked" }
    /**
     * The section string is put unchanged, under the same key that the dismissed event uses.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_Experience_Section", stationExperienceSection)
        }
    }
}
