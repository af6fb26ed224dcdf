/*
 * Defines an analytics event that carries the pay program as its one detail. The name sent to
 * DetailedAnalyticsEvent is EVENT_NAME, not SCREEN_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletCollectionsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    /**
     * Each call creates a new map, so a caller that edits the returned map does not change what
     * later calls return.
     */
    override fun getDetailsMap(): MutableMap<String, String?>? {
        val map = EventDetailsMap<String, String?>()
        map["PayProgram"] = payProgram
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Collections_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Collections"
    }
}
