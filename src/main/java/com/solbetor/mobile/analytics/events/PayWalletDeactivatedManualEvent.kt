/*
 * Builds an analytics event whose name is fixed by EVENT_NAME and whose sources come from the
 * caller. Its getDetailsMap adds the pay program and premium flag to a new EventDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletDeactivatedManualEvent(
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
        // For a premium member this entry stores "true".
        map["IsPremiumMember"] = isPremiumMember.toString()
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Deactivated_Manual_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Deactivated_Manual"
    }
}
