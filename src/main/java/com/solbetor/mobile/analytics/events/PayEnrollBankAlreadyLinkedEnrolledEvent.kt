/*
 * Defines a detailed analytics event with a fixed name; both sources go to the base constructor,
 * and payProgram is reported as the only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankAlreadyLinkedEnrolledEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Already_Linked_Enrolled_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Already_Linked_Enrolled"
    }
    /**
     * Returns a fresh map with one key, PayProgram, whose value is the constructor argument
     * unchanged.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["PayProgram"] = payProgram
        return details
    }
}
