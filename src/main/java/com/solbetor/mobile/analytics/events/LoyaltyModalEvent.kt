/*
 * Defines an analytics event that forwards its fixed name and sources to the detailed base event
 * and reports the loyalty program as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltyModalEvent(analyticsSource: AnalyticsSource, uiSource: String?, val loyaltyProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Modal_Opened"
        /**
         * SCREEN_NAME is EVENT_NAME with the _Opened suffix removed.
         */
        const val SCREEN_NAME = "Loyalty_Modal"
    }
}
