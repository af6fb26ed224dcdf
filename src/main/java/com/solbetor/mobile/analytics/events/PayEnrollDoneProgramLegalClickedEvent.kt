/*
 * Builds a click analytics event that passes a fixed name, the analytics source and a nullable UI
 * source to the detailed base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollDoneProgramLegalClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Done_Program_Legal_Clicked"
    }

    override fun getDetailsMap(): Map<String, String?> {
        val props = EventDetailsMap<String, String?>()
        // The program string is stored exactly as given, unchecked.
        props["PayProgram"] = payProgram

        return props
    }
}
