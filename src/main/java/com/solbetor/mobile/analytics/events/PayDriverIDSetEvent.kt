/*
 * Analytics event that gives DetailedAnalyticsEvent its fixed name and sources, and reports the
 * card action and pay program as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayDriverIDSetEvent (
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val cardAction: String,
    val payProgram: String
) :  DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new EventDetailsMap with two entries, Card_Action and PayProgram, taken
     * from the constructor values.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Card_Action", cardAction)
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val SCREEN_NAME = "Pay_DriverID_Set"
        const val EVENT_NAME = "Pay_DriverID_Set_Opened"
    }
}
