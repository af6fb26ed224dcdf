/*
 * Builds the Pay_Wallet_NSF_Balance_Settlement_Pending_Opened event and hands the name and both
 * sources to DetailedAnalyticsEvent in constructor order.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletNSFBalanceSettlementPendingEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Wallet_NSF_Balance_Settlement_Pending"
        const val EVENT_NAME = "Pay_Wallet_NSF_Balance_Settlement_Pending_Opened"
    }

    /**
     * The details carry PayProgram alone. uiSource is nullable, but payProgram must be non-null.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
