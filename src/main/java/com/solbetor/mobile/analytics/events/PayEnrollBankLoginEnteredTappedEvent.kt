/*
 * Defines a detailed analytics event with a fixed name whose only detail is the plaid flag, turned
 * into text for the string-valued map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankLoginEnteredTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val plaid: Boolean) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Login_Entered_Tapped"
    }

    /**
     * Boolean.toString gives the lowercase text "true" or "false" under the Plaid key.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["Plaid"] = plaid.toString()
        return details
    }
}
