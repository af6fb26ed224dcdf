/*
 * Defines the detailed analytics event named Pay_Alert_Bank_NSF. It reports only the pay program,
 * like the DNE and MD alerts, and has no screen name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayAlertBankNSFEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map: EventDetailsMap<String, String> = EventDetailsMap()
        // A fresh map is built on each call, so later edits to the result do not touch the event's
        // fields.
        map["PayProgram"] = this.payProgram.toString();
        return map
    }

    companion object {
        const val EVENT_NAME: String = "Pay_Alert_Bank_NSF"
    }
}
