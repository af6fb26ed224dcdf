package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * isSolbeTorMember is a String rather than a Boolean because detail map values are Strings. Pass
 * its text form.
 */
class LoyaltySignupFormOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val loyaltyProgram: String, val isSolbeTorMember: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        map.put("Is_SolbeTor_Member", isSolbeTorMember)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Signup_Form_Opened"
    }
}
