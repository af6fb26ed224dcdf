/*
 * Defines the event sent when the GasBack partner offer screen opens, forwarding EVENT_NAME and
 * the two sources to DetailedAnalyticsEvent and reporting partner under the Partner key in a new
 * map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackPartnerOfferEvent(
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
        const val EVENT_NAME = "Pay_GasBack_Partner_Offer_Opened"
        const val SCREEN_NAME = "Pay_GasBack_Partner_Offer"
    }
}
