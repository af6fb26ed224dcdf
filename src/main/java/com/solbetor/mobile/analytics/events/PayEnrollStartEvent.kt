/*
 * Opened event for the start screen that reports two details, the configuration variant and the
 * login state, and exposes a screen name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollStartEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val enrollmentConfigurationVariant: String,
        val isLoggedIn: Boolean
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Start_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Start"
    }

    /**
     * Creates a new two-entry map per call; the variant key matches the shipping event.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("EnrollmentConfigurationVariant", enrollmentConfigurationVariant)
            // The map holds only strings, so the flag is stored as "true" or "false".
            put("IsLoggedIn", isLoggedIn.toString())
        }
    }
}
