/*
 * Records a join click on the premium up-sell and carries the variant string as its only detail
 * entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollPremiumUpSellJoinClickedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val payEnrollPremiumUpSellVariant: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_PremiumUpSell_Join_Clicked"
    }

    /**
     * Each call creates a fresh map holding just the variant; the key text matches the opened and
     * cancel up-sell events.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Pay_Enroll_PremiumUpSell_Variant", payEnrollPremiumUpSellVariant)
        }
    }
}
