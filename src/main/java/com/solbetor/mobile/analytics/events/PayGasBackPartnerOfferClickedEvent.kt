/*
 * Defines the event for a click on a GasBack partner offer, passing EVENT_NAME and both sources to
 * DetailedAnalyticsEvent; getDetailsMap builds a new map on each call holding only the Partner
 * key.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackPartnerOfferClickedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val partner: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Partner", partner)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Partner_Offer_Clicked"
    }
}
