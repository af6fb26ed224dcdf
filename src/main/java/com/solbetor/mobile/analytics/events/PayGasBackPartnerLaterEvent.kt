/*
 * Defines the analytics event for the GasBack partner-later screen opening; it passes EVENT_NAME
 * with both sources to DetailedAnalyticsEvent and reports the partner as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackPartnerLaterEvent(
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
        const val EVENT_NAME = "Pay_GasBack_Partner_Later_Opened"
        const val SCREEN_NAME = "Pay_GasBack_Partner_Later"
    }
}
