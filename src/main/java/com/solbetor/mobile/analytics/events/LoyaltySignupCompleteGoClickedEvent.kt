/*
 * Defines an analytics event that forwards its fixed name and sources to the detailed base event
 * and reports the loyalty program under Loyalty_Program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltySignupCompleteGoClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val loyaltyProgram: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        /**
         * Only an event name is declared here, with no SCREEN_NAME constant.
         */
        const val EVENT_NAME = "Loyalty_Signup_Complete_Go_Clicked"
    }
}
