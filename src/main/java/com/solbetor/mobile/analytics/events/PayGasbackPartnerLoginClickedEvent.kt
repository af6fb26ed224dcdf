/*
 * Defines the event for a click on the GasBack partner login, passing EVENT_NAME and both sources
 * to DetailedAnalyticsEvent; its one detail is partner, stored under the fixed Partner key.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasbackPartnerLoginClickedEvent(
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
        const val EVENT_NAME = "Pay_Gasback_Partner_Login_Clicked"
    }
}
