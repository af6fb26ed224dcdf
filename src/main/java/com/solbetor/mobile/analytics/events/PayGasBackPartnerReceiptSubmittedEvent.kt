/*
 * Defines the event for the GasBack partner receipt-submitted screen opening. Its constructor
 * hands EVENT_NAME and both sources to DetailedAnalyticsEvent, and getDetailsMap returns a new map
 * holding partner under the Partner key.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackPartnerReceiptSubmittedEvent(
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
        const val EVENT_NAME = "Pay_GasBack_Partner_Receipt_Submitted_Opened"
        const val SCREEN_NAME = "Pay_GasBack_Partner_Receipt_Submitted"
    }
}
