/*
 * Defines an analytics event named by EVENT_NAME. It hands source and nullable UI source to the
 * superclass and reports only the pay program as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayReferralInputCodeOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Builds a single-entry map on each call, keyed PayProgram.
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Referral_InputCode_Opened"
    }
}
