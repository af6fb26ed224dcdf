/*
 * Defines a detailed analytics event under a fixed name; the constructor forwards both sources to
 * the base class, and payProgram becomes the one detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankAlreadyLinkedBadBankEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Already_Linked_Bad_Bank_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Already_Linked_Bad_Bank"
    }
    /**
     * Builds a new one-entry map on each call, so a payProgram of "Gold" yields {PayProgram=Gold}.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["PayProgram"] = payProgram
        return details
    }
}
