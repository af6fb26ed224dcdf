/*
 * Defines the event for a click on a GasBack partner receipt; the constructor forwards EVENT_NAME
 * and both sources to DetailedAnalyticsEvent, and getDetailsMap reports partner under the Partner
 * key.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackPartnerReceiptClickedEvent(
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
        const val EVENT_NAME = "Pay_GasBack_Partner_Receipt_Clicked"
    }
}
