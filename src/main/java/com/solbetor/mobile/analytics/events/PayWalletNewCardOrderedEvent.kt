/*
 * Describes the new-card-ordered analytics event, reporting the pay program and premium membership
 * as string details on top of DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletNewCardOrderedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val isPremiumMember: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            // Boolean.toString gives the text "true" or "false", because every value in the
            // returned map must be a String.
            map["IsPremiumMember"] = isPremiumMember.toString()
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_New_Card_Ordered_Opened"
        const val SCREEN_NAME = "Pay_Wallet_New_Card_Ordered"
    }
}
