/*
 * Describes the terms analytics event, reporting EVENT_NAME with the pay program as its sole
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletTermsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Fills a new map with one PayProgram entry; nothing else about the event is added here.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Terms"
    }
}
