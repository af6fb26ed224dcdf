/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, with saveableId
 * as its one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SaveableNotificationsEnabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val saveableId: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // The Int is sent as decimal text, so 42 becomes "42" and -1 becomes "-1".
            put("Saveable_Id", saveableId.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Saveable_Notifications_Enabled"
    }
}
