/*
 * Defines a detailed analytics event with a fixed name; the base constructor gets both sources,
 * and bankName is the single detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankLoginMFAKickingToMicroDepositEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val bankName: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        /**
         * SCREEN_NAME below is this string with the trailing _Opened removed.
         */
        const val EVENT_NAME = "Pay_Enroll_Bank_Login_MFA_Kicking_To_MicroDeposit_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Login_MFA_Kicking_To_MicroDeposit"
    }

    /**
     * Builds a new map with one Bank_Name entry, so "First Bank" gives {Bank_Name=First Bank}.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["Bank_Name"] = bankName
        return details
    }
}
