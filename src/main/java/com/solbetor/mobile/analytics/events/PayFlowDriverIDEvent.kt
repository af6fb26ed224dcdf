/*
 * Builds the analytics event for opening the driver ID screen of the pay flow, with the pay
 * program as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowDriverIDEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Driver_ID_Opened"
        const val SCREEN_NAME = "Pay_Flow_Driver_ID"
    }

    /**
     * Each call builds a new map keyed "PayProgram" and stores the caller's value unchanged.
     */
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
