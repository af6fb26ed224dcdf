/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, with the category
 * tag as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SavingsNearbyCategoryClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val tag: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // The tag is already a string and is passed to put without conversion.
            put("Tag", tag)
        }
    }

    companion object {
        const val EVENT_NAME = "Savings_Nearby_Category_Clicked"
    }
}
