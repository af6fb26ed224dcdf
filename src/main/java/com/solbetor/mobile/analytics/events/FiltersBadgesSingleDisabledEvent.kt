/*
 * Analytics event for one badge being switched off, with the badge ID and name as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersBadgesSingleDisabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val badgeID: Int,
    val badgeName: String
    ) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Badges_Single_Disabled"
    }

    /**
     * Builds a new map on each call; the ID is converted with toString, so badge 5 is reported as
     * "5".
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Badge_ID"] = badgeID.toString()
        this["Badge_Name"] = badgeName
    }
}
