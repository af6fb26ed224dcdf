/*
 * Defines a detailed analytics event with a fixed name that reports the bank name as its only
 * detail and forwards both sources to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankLoginMFAEvent(analyticsSource: AnalyticsSource, uiSource: String?, val bankName: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Login_MFA_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Login_MFA"
    }

    /**
     * The key uses an underscore, Bank_Name, unlike the PayProgram-style keys; the bankName value
     * goes in unchanged.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["Bank_Name"] = bankName
        return details
    }
}
