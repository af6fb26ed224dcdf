/*
 * Describes the redeem-clicked analytics event on the user stats view, carrying the pay program as
 * its only detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletSYWUserStatsRedeemClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Creates a new map holding only PayProgram, taken from the constructor argument, and returns
     * it as a read-only Map.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_SYW_User_Stats_Redeem_Clicked"
    }
}
