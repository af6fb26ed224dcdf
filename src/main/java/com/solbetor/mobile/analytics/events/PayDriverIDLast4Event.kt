/*
 * Defines the detailed "Opened" event for the DriverID last-four step. It carries the same
 * card-action and pay-program details as PayDriverIDDoneEvent, so the two screens can be compared.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayDriverIDLast4Event(analyticsSource: AnalyticsSource, uiSource: String?, val cardAction: String, val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map: EventDetailsMap<String, String> = EventDetailsMap()
        // Both values are non-null Strings, so toString() returns them unchanged, and each call
        // builds a new two-entry map.
        map["Card_Action"] = this.cardAction.toString();
        map["PayProgram"] = this.payProgram.toString();
        return map
    }

    companion object {
        const val EVENT_NAME: String = "Pay_DriverID_Last4_Opened"
        const val SCREEN_NAME: String = "Pay_DriverID_Last4"
    }
}
