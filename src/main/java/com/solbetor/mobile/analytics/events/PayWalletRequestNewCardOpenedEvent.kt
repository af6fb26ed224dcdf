/*
 * Describes the request-new-card-opened analytics event, named by EVENT_NAME, whose one detail is
 * the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletRequestNewCardOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Builds a new map on every call, so no map state is shared between calls; PayProgram is its
     * single key.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Request_New_Card_Opened"
    }
}
