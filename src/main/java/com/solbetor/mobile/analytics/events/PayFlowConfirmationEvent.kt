/*
 * Models the analytics event for opening the pay flow confirmation screen: its constructor
 * forwards the fixed name and sources, and its details hold the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowConfirmationEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Confirmation_Opened"
        /**
         * It is kept apart from EVENT_NAME, which appends "_Opened", and the superclass gets only
         * EVENT_NAME.
         */
        const val SCREEN_NAME = "Pay_Flow_Confirmation"
    }

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
