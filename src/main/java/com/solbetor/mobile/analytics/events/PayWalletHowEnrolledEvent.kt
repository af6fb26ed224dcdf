/*
 * Pairs a screen name with an event name that adds _Opened to it. Only EVENT_NAME and the two
 * sources reach DetailedAnalyticsEvent, and payProgram is the one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletHowEnrolledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Wallet_How_Enrolled"
        const val EVENT_NAME = "Pay_Wallet_How_Enrolled_Opened"
    }
    
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
