/*
 * Records that the relink success screen opened and carries the relink type string as its only
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollRelinkSuccessOpenedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val payEnrollRelinkType: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Relink_Success_Opened"
    }

    /**
     * Returns a new map per call with the relink type under the Pay_Enroll_Relink_Type key.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Pay_Enroll_Relink_Type", payEnrollRelinkType)
        }
    }
}
