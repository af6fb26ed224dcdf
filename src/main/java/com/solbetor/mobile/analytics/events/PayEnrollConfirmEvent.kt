/*
 * Builds an analytics event that passes a fixed name, the analytics source and a nullable UI
 * source to the detailed base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollConfirmEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enrollmentConfigurationVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Confirm_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Confirm"
    }

    override fun getDetailsMap(): Map<String, String?> {
        val props = EventDetailsMap<String, String?>()
        // The variant string is stored exactly as given, with no check for empty text.
        props["EnrollmentConfigurationVariant"] = enrollmentConfigurationVariant

        return props
    }
}
