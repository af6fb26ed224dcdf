/*
 * Builds the analytics event for opening the pump selection screen of the pay flow, forwarding the
 * name and sources to DetailedAnalyticsEvent and adding the pay program as detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowSelectPumpEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Select_Pump_Opened"
        /**
         * The screen name matches EVENT_NAME without the "_Opened" suffix, and only EVENT_NAME
         * goes to the superclass.
         */
        const val SCREEN_NAME = "Pay_Flow_Select_Pump"
    }

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
