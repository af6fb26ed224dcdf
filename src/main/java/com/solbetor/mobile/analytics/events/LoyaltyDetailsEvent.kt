/*
 * Defines an analytics event that passes its fixed name and both sources to the detailed base
 * event and reports one detail, the loyalty program, under the key Loyalty_Program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltyDetailsEvent(analyticsSource: AnalyticsSource, uiSource: String?, val loyaltyProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Details_Opened"
        const val SCREEN_NAME = "Loyalty_Details"
    }
}
