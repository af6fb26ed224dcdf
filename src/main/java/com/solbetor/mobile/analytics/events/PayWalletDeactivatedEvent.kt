/*
 * Analytics event that reports the pay program and premium status as details. It identifies itself
 * to DetailedAnalyticsEvent by the constant EVENT_NAME, passed along with the analytics and UI
 * sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletDeactivatedEvent(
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
        // The Boolean is turned into text because each map value is typed as a nullable String.
        map["IsPremiumMember"] = isPremiumMember.toString()
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Deactivated_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Deactivated"
    }
}
