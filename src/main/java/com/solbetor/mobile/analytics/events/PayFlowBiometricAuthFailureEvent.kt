/*
 * Records a failed biometric check in the pay flow and reports the program string as its only
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowBiometricAuthFailureEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val payProgram: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Biometric_Auth_Failure"
    }

    /**
     * Each call returns a fresh map with one PayProgram entry, the same key used by the enrollment
     * completed and skipped events.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
        }
    }
}
