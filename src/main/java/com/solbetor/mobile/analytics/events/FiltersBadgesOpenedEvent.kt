/*
 * Analytics event for opening the badges filter, carrying the badge category as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersBadgesOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val badgeCategory: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Badges_Opened"
    }

    /**
     * The category string goes into the map unchanged under Badge_Category.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Badge_Category"] = badgeCategory
    }
}
