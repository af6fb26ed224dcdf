/*
 * Models the Pay_Wallet_How_Unenrolled_Opened event. The name and both sources go to
 * DetailedAnalyticsEvent, and payProgram becomes the PayProgram detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletHowUnenrolledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Wallet_How_Unenrolled_Opened"
        /**
         * Equals EVENT_NAME without the _Opened suffix.
         */
        const val SCREEN_NAME = "Pay_Wallet_How_Unenrolled"
    }
    
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
