/*
 * Describes the Pay_Wallet_Help_DriverID event, whose constructor passes EVENT_NAME,
 * analyticsSource and uiSource to DetailedAnalyticsEvent in that order.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletHelpDriverIDEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Help_DriverID"
    }
    
    /**
     * Adds payProgram under PayProgram, the same key the other pay wallet events here use.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
