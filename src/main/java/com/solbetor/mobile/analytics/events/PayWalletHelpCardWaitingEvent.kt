/*
 * Sends the Pay_Wallet_Help_Card_Waiting event name and its analytics and UI sources to
 * DetailedAnalyticsEvent, and adds one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletHelpCardWaitingEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Help_Card_Waiting"
    }
    
    /**
     * The key is PayProgram and the value is payProgram as passed in.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
