/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, reporting
 * saveableId as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SaveableSavedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val saveableId: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // Converted to decimal text with no range check; 0 is sent as "0".
            put("Saveable_Id", saveableId.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Saveable_Saved"
    }
}
