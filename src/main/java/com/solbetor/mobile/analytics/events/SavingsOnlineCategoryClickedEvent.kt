/*
 * Defines an analytics event that carries one detail, the tag, beside the source and nullable UI
 * source passed to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SavingsOnlineCategoryClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val tag: String):DetailedAnalyticsEvent(EVENT_NAME,analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Savings_Online_Category_Clicked"
    }

    /**
     * Builds a new EventDetailsMap on each call, holding the non-null tag under the key Tag.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap().apply {
            put("Tag", tag)
        }
    }
}
