/*
 * Defines an analytics event that forwards its fixed name and both sources to the detailed base
 * event and reports one detail, the loyalty program, keyed Loyalty_Program, in a map built anew on
 * each call.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoyaltySignupWebViewEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val loyaltyProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("Loyalty_Program", loyaltyProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "Loyalty_Signup_WebView_Opened"
        const val SCREEN_NAME = "Loyalty_Signup_WebView"
    }
}
