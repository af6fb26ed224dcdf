/*
 * Counterpart to the single-badge disabled event, reporting a badge turned on with its ID and
 * name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersBadgesSingleEnabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val badgeID: Int,
    val badgeName: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Badges_Single_Enabled"
    }

    /**
     * Uses the same two keys as the disabled event, so the event name is what tells the two apart.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Badge_ID"] = badgeID.toString()
        this["Badge_Name"] = badgeName
    }
}
