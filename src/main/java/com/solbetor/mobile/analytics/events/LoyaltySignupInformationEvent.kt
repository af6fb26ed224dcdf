/*
 * Defines an analytics event that forwards its fixed name and sources to the detailed base event
 * and reports the loyalty program under Loyalty_Program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltySignupInformationEvent(analyticsSource: AnalyticsSource, uiSource: String?, val loyaltyProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Signup_Information_Opened"
        /**
         * SCREEN_NAME matches EVENT_NAME without the trailing _Opened.
         */
        const val SCREEN_NAME = "Loyalty_Signup_Information"
    }
}
