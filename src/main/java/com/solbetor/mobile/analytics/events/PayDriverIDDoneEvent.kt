/*
 * Defines the detailed "Opened" event for the DriverID done step. It reports the card action and
 * pay program, and it exposes SCREEN_NAME alongside the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayDriverIDDoneEvent(analyticsSource: AnalyticsSource, uiSource: String?, val cardAction: String, val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map: EventDetailsMap<String, String> = EventDetailsMap()
        // Entries go in insertion order, Card_Action then PayProgram, if EventDetailsMap keeps
        // order; PayDriverIDLast4Event writes the same two keys.
        map["Card_Action"] = this.cardAction.toString();
        map["PayProgram"] = this.payProgram.toString();
        return map
    }

    companion object {
        const val EVENT_NAME: String = "Pay_DriverID_Done_Opened"
        const val SCREEN_NAME: String = "Pay_DriverID_Done"
    }
}
