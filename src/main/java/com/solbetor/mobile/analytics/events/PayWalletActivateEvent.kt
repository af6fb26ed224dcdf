/*
 * Describes one analytics event. The constructor passes the fixed EVENT_NAME and the caller's
 * analytics and UI sources to DetailedAnalyticsEvent, and each getDetailsMap call builds a new map
 * with two entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletActivateEvent(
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
        // The Boolean is stored as text, so true becomes "true".
        map["IsPremiumMember"] = isPremiumMember.toString()
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Activate_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Activate"
    }
}
