/*
 * Defines a detailed analytics event with a fixed name; both sources pass to the base class, and
 * the plaid flag is reported as text.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankLoginEvent(analyticsSource: AnalyticsSource, uiSource: String?, val plaid: Boolean) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Login_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Login"
    }

    /**
     * A new one-entry map per call; plaid = false is stored as Plaid="false".
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["Plaid"] = plaid.toString()
        return details
    }
}
