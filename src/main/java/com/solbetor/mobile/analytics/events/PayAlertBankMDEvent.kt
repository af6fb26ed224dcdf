/*
 * Defines the detailed analytics event named Pay_Alert_Bank_MD. It sends the pay program as its
 * single detail entry in the same shape as the DNE and NSF alerts.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayAlertBankMDEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map: EventDetailsMap<String, String> = EventDetailsMap()
        // This spelling is shared with the other bank alerts and the DriverID events, so renaming
        // it splits the data.
        map["PayProgram"] = this.payProgram.toString();
        return map
    }

    companion object {
        const val EVENT_NAME: String = "Pay_Alert_Bank_MD"
    }
}
