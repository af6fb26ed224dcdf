/*
 * Pay_Wallet_How_Enrolled_Wallet_Tapped analytics event: it passes the fixed name and both sources
 * to DetailedAnalyticsEvent and keeps payProgram for its details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletHowEnrolledWalletTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Wallet_How_Enrolled_Wallet_Tapped"
    }
    
    /**
     * Builds a new map with the single PayProgram entry on every call.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
