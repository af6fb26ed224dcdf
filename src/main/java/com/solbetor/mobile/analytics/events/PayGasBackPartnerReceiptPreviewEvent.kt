/*
 * Defines the event for the GasBack partner receipt preview opening, forwarding EVENT_NAME and
 * both sources to DetailedAnalyticsEvent; SCREEN_NAME is EVENT_NAME with the _Opened suffix
 * dropped, and partner is the only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackPartnerReceiptPreviewEvent(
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
        const val EVENT_NAME = "Pay_GasBack_Partner_Receipt_Preview_Opened"
        const val SCREEN_NAME = "Pay_GasBack_Partner_Receipt_Preview"
    }
}
