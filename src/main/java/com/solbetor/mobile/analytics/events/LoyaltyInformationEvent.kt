/*
 * Defines an analytics event whose constructor forwards its fixed name and both sources to the
 * detailed base event, and whose details map carries only the loyalty program under
 * Loyalty_Program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltyInformationEvent(analyticsSource: AnalyticsSource, uiSource: String?, val loyaltyProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Information_Opened"
        const val SCREEN_NAME = "Loyalty_Information"
    }
}
