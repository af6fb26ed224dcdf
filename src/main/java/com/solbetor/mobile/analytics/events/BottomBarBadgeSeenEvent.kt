/*
 * Records that a badge on the bottom bar was seen. The tab's type is passed in as a string and
 * reported unchanged under Tab_Type.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class BottomBarBadgeSeenEvent(analyticsSource: AnalyticsSource, uiSource: String?, val tabType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Bottom_Bar_Badge_Seen"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Tab_Type", tabType)
        }
    }
}
