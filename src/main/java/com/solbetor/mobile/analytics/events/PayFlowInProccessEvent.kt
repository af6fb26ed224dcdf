/*
 * Builds the analytics event for opening the "Pay_Flow_InProccess" screen, forwarding the name and
 * sources to DetailedAnalyticsEvent and reporting the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowInProccessEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_InProccess_Opened"
        /**
         * It is spelled as EVENT_NAME minus "_Opened", and editing either string changes the
         * reported names.
         */
        const val SCREEN_NAME = "Pay_Flow_InProccess"
    }

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
