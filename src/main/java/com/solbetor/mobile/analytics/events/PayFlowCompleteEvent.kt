/*
 * Builds the analytics event for opening the pay flow completion screen, forwarding the name and
 * sources to DetailedAnalyticsEvent and reporting the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowCompleteEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Complete_Opened"
        /**
         * This screen name differs from EVENT_NAME only by the missing "_Opened" suffix.
         */
        const val SCREEN_NAME = "Pay_Flow_Complete"
    }

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
