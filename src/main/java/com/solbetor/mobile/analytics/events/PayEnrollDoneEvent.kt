/*
 * Builds an analytics event that passes a fixed name, the analytics source and a nullable UI
 * source to the detailed base event, with two string details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollDoneEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enrollmentType: String,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Done_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Done"
    }

    override fun getDetailsMap(): Map<String, String?> {
        val props = EventDetailsMap<String, String?>()
        // Keys are used as written, so Enrollment_Type keeps its underscore while PayProgram has
        // none.
        props["Enrollment_Type"] = enrollmentType
        props["PayProgram"] = payProgram

        return props
    }
}
