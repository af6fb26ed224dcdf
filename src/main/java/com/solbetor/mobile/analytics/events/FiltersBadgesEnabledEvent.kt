/*
 * Analytics event for badges being enabled, reporting the badge IDs and names as two strings built
 * by the caller.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersBadgesEnabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val badgesIDs: String,
    val badgesNames: String
    ) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Badges_Enabled"
    }

    /**
     * Both values are stored as given, with no joining or formatting here, so callers must pass
     * the final strings.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Badges_IDs"] = badgesIDs
        this["Badges_Names"] = badgesNames
    }
}
