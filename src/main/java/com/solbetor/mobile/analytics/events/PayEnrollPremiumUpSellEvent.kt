/*
 * Event for the premium up-sell screen opening, reporting the variant as a detail and exposing a
 * screen name beside the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollPremiumUpSellEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val payEnrollPremiumUpSellVariant: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_PremiumUpSell_Opened"
        /**
         * Screen label kept apart from EVENT_NAME, which is the same text plus the _Opened suffix.
         */
        const val SCREEN_NAME = "Pay_Enroll_PremiumUpSell"
    }

    /**
     * Returns a new one-entry map per call, keyed the same way as the cancel and join click
     * events.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Pay_Enroll_PremiumUpSell_Variant", payEnrollPremiumUpSellVariant)
        }
    }
}
