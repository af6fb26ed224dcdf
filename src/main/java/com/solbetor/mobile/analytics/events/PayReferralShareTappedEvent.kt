/*
 * Defines an analytics event named by EVENT_NAME with source and optional UI source forwarded
 * upward. The pay program is its only reported detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayReferralShareTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Returns a new map holding only the PayProgram entry.
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Referral_Share_Tapped"
    }
}
