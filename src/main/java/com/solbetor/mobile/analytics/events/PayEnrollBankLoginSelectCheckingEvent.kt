/*
 * Defines a detailed analytics event with a fixed name; both sources go to the base constructor,
 * and the plaid flag is its one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankLoginSelectCheckingEvent(analyticsSource: AnalyticsSource, uiSource: String?, val plaid: Boolean) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Login_Select_Checking_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Login_Select_Checking"
    }

    /**
     * Creates a fresh map per call in which Plaid is "true" or "false", taken from
     * Boolean.toString.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["Plaid"] = plaid.toString()
        return details
    }
}
