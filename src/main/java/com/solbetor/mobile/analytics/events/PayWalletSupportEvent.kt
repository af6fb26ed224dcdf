/*
 * Describes the support analytics event, built on DetailedAnalyticsEvent with EVENT_NAME and one
 * pay program detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletSupportEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Returns a new single-entry map that pairs the PayProgram key with payProgram, rebuilt on
     * each call.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Support"
    }
}
