/*
 * Detailed analytics event for selecting a parking payment method, carrying the chosen method
 * string beside the base fields.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ParkingPaymentSelectedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val method: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Payment_Selected"
    }

    /**
     * Builds a new EventDetailsMap on each call holding one entry, the method under the key
     * "Method".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Method", method)
        }
    }
}
