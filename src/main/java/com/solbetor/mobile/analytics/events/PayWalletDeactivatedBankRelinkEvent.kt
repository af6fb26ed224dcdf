/*
 * Analytics event with two detail entries. The constructor forwards EVENT_NAME, the analytics
 * source and the optional UI source to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletDeactivatedBankRelinkEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val isPremiumMember: Boolean
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    override fun getDetailsMap(): MutableMap<String, String?>? {
        val map = EventDetailsMap<String, String?>()
        map["PayProgram"] = payProgram
        // If isPremiumMember is false, the finished map holds PayProgram mapped to the program and
        // IsPremiumMember mapped to "false".
        map["IsPremiumMember"] = isPremiumMember.toString()
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Deactivated_Bank_Relink_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Deactivated_Bank_Relink"
    }
}
