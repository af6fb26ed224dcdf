/*
 * Detailed analytics event for cancelling the pay activation upsell, carrying the modal variant
 * string beside the base fields.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayActivationUpSellCancelClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val premiumUpSellModalVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_ActivationUpSell_Cancel_Clicked"
    }

    /**
     * Each call builds a new EventDetailsMap holding one entry, the variant string under the key
     * "Premium_UpSell_Modal_Variant", so the value shown is whatever was passed at construction.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Premium_UpSell_Modal_Variant", premiumUpSellModalVariant)
        }
    }
}
