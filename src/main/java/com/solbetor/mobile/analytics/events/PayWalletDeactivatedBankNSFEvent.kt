/*
 * Analytics event that forwards EVENT_NAME, the analytics source and the nullable uiSource to
 * DetailedAnalyticsEvent. Its getDetailsMap returns a newly built map with one entry,
 * "PayProgram", which holds the non-null payProgram string.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletDeactivatedBankNSFEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    override fun getDetailsMap(): MutableMap<String, String?>? {
        val map = EventDetailsMap<String, String?>()
        map["PayProgram"] = payProgram
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Deactivated_Bank_NSF_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Deactivated_Bank_NSF"
    }
}
