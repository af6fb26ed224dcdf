/*
 * Defines the Pay_Enroll_Exit_Tapped analytics event. It carries the enrollment configuration
 * variant as its sole detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollExitTappedEvent constructor(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enrollmentConfigurationVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * Builds a new one-entry map keyed "EnrollmentConfigurationVariant" on every call.
     */
    override fun getDetailsMap(): Map<String, String> {
            return EventDetailsMap<String, String>().apply {
                put("EnrollmentConfigurationVariant", enrollmentConfigurationVariant)
            }
        }

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Exit_Tapped"
    }
}
