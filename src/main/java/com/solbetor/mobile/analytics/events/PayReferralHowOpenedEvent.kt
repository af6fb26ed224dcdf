/*
 * Defines an analytics event whose name comes from EVENT_NAME and whose only detail is the pay
 * program string. Source and the nullable UI source go straight to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayReferralHowOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Produces a one-entry map keyed PayProgram, rebuilt on every call.
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Referral_How_Opened"
    }
}
