/*
 * Defines an analytics event that forwards its fixed name and both sources to the detailed base
 * event and reports the loyalty program under Loyalty_Program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltySignupCompleteEvent(analyticsSource: AnalyticsSource, uiSource: String?, val loyaltyProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * A new map is constructed on each call and filled from the loyaltyProgram field.
     */
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Signup_Complete_Opened"
        const val SCREEN_NAME = "Loyalty_Signup_Complete"
    }
}
