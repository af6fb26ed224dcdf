/*
 * Records a cancel click on the premium up-sell and carries the up-sell variant string as its only
 * detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollPremiumUpSellCancelClickedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val payEnrollPremiumUpSellVariant: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_PremiumUpSell_Cancel_Clicked"
    }

    /**
     * Builds a new map on each call with one entry; the Pay_Enroll_PremiumUpSell_Variant key is
     * also used by the opened and join-click up-sell events.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Pay_Enroll_PremiumUpSell_Variant", payEnrollPremiumUpSellVariant)
        }
    }
}
