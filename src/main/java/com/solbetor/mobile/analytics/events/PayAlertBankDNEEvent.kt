/*
 * Defines the detailed analytics event named Pay_Alert_Bank_DNE. It carries the pay program as its
 * only detail and is otherwise built like the MD and NSF bank-alert events.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayAlertBankDNEEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map: EventDetailsMap<String, String> = EventDetailsMap()
        // The key has no underscore, unlike "Premium_UpSell_Modal_Variant", and all three
        // bank-alert events use it.
        map["PayProgram"] = this.payProgram.toString();
        return map
    }

    companion object {
        const val EVENT_NAME: String = "Pay_Alert_Bank_DNE"
    }
}
