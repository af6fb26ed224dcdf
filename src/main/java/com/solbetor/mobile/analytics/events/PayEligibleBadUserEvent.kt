/*
 * Analytics event that sends its fixed name and sources to DetailedAnalyticsEvent and reports the
 * pay program as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEligibleBadUserEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call returns a new EventDetailsMap holding one PayProgram entry.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val SCREEN_NAME = "Pay_Eligible_BadUser"
        const val EVENT_NAME = "Pay_Eligible_BadUser_Opened"
    }
}
