/*
 * Defines an analytics event, named by EVENT_NAME, that forwards its source and optional UI source
 * to the superclass. It carries a single detail, the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayReferralInputCodeCompleteOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Returns a new map whose only key is PayProgram, holding the constructor value unchanged.
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Referral_InputCode_Complete_Opened"
    }
}
