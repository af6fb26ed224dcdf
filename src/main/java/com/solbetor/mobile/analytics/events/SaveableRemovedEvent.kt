/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, reporting
 * saveableId as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SaveableRemovedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val saveableId: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // toString gives decimal text with no range check, for example 7 becomes "7".
            put("Saveable_Id", saveableId.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Saveable_Removed"
    }
}
