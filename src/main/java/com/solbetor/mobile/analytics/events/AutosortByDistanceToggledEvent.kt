/*
 * Analytics event named "Autosort_By_Distance_Toggled". It passes name and sources to
 * DetailedAnalyticsEvent and records whether sorting by distance was switched on or off.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AutosortByDistanceToggledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enabled: Boolean
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Autosort_By_Distance_Toggled"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            // Kotlin's Boolean.toString gives lowercase "true" or "false", which is the text
            // stored under "Enabled".
            put("Enabled", enabled.toString())
        }
    }
}
