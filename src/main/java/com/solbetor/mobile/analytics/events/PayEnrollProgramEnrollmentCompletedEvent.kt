/*
 * Marks a finished program enrollment and reports the program string as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollProgramEnrollmentCompletedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val payProgram: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Program_Enrollment_Completed"
    }

    /**
     * Builds a new map per call with one PayProgram entry, the same key the skipped and biometric
     * failure events use.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
        }
    }
}
