/*
 * Builds a cancel analytics event that passes a fixed name, analytics source and nullable UI
 * source to the detailed base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollCanceledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enrollmentConfigurationVariant: String,
    val isLoggedIn: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Canceled"
    }

    override fun getDetailsMap(): Map<String, String?> {
        val props = EventDetailsMap<String, String?>()
        props["EnrollmentConfigurationVariant"] = enrollmentConfigurationVariant
        // Unlike the variant, login state is a boolean and is converted to "true" or "false".
        props["IsLoggedIn"] = isLoggedIn.toString()

        return props
    }
}
