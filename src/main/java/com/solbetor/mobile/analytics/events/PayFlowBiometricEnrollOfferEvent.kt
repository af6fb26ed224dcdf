/*
 * Builds the analytics event for opening the biometric enrollment offer screen. The event name and
 * sources go to DetailedAnalyticsEvent, and the pay program is the lone detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowBiometricEnrollOfferEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Biometric_Enroll_Offer_Opened"
        /**
         * It has the same stem as EVENT_NAME but without "_Opened", and only EVENT_NAME reaches
         * the superclass constructor.
         */
        const val SCREEN_NAME = "Pay_Flow_Biometric_Enroll_Offer"
    }

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
