/*
 * Describes the event for dismissing a station-experience CTA, and it differs from the clicked
 * event only in its fixed name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationExperienceCTADismissedEvent(
    analyticsSource: AnalyticsSource, uiSource: String?, val stationExperienceSection: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Experience_CTA_Dismissed" }
    /**
     * The section is put unchanged under Station_Experience_Section, the same key the clicked
     * event uses.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_Experience_Section", stationExperienceSection)
        }
    }
}
