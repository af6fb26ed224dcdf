/*
 * Describes one analytics event: it hands its fixed EVENT_NAME, analytics source and UI source to
 * DetailedAnalyticsEvent and adds the pay program as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletNSFDuringSecondaryVerificationEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new map with one entry, PayProgram, set from the constructor's
     * payProgram.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_NSF_During_Secondary_Verification_Opened"
        const val SCREEN_NAME = "Pay_Wallet_NSF_During_Secondary_Verification"
    }
}
