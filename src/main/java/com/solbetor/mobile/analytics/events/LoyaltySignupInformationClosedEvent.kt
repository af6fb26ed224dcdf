/*
 * Defines an analytics event whose constructor passes its fixed name and both sources to the
 * detailed base event and whose details map holds only the loyalty program under Loyalty_Program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltySignupInformationClosedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val loyaltyProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Signup_Information_Closed"
    }
}
