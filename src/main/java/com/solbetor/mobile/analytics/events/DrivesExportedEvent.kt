/*
 * Analytics event that hands its name and sources to DetailedAnalyticsEvent and reports the years
 * value as its one detail property.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesExportedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val years: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Exported"
    }

    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        // Years is already a String and is sent verbatim, so the caller decides its format,
        // whether a single year or a joined list.
        properties["Years"] = years
        return properties
    }
}
