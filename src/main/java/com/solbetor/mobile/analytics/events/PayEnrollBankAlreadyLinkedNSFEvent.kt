/*
 * Defines a detailed analytics event with a fixed name; the base constructor receives both
 * sources, and payProgram fills the sole detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankAlreadyLinkedNSFEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Already_Linked_NSF_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Already_Linked_NSF"
    }
    /**
     * Each call builds a new one-entry map, so payProgram "Basic" gives {PayProgram=Basic}.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["PayProgram"] = payProgram
        return details
    }
}
