/*
 * Reports a failed biometric enrollment in the pay flow as an analytics event: the constructor
 * forwards the fixed name and sources, and getDetailsMap adds the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowBiometricEnrollFailureEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Biometric_Enroll_Failure"
    }

    /**
     * uiSource may be null, but payProgram is a non-null String, so the stored value is never
     * null.
     */
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
