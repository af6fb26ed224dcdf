/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, with saveableId
 * as its detail; it also exposes SCREEN_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SaveablesEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val saveableId: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // Decimal text of the id, so 15 is sent as "15".
            put("Saveable_Id", saveableId.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Saveables_Opened"
        const val SCREEN_NAME = "Saveables"
    }
}
