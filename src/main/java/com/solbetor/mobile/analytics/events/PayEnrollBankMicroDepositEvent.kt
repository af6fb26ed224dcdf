/*
 * Defines a detailed analytics event with a fixed name; both sources go to the base class, and the
 * enrollment configuration variant is its sole detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankMicroDepositEvent(analyticsSource: AnalyticsSource, uiSource: String?, val enrollmentConfigurationVariant: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_MicroDeposit_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_MicroDeposit"
    }
    /**
     * Each call returns a new one-entry map, so variant "B" yields
     * {EnrollmentConfigurationVariant=B}.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["EnrollmentConfigurationVariant"] = enrollmentConfigurationVariant
        return details
    }
}
