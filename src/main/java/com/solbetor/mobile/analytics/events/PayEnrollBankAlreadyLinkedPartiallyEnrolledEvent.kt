/*
 * Defines a detailed analytics event with a fixed name, sending both sources to the base
 * constructor and reporting payProgram as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankAlreadyLinkedPartiallyEnrolledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * SCREEN_NAME below is this same string without the trailing _Opened suffix.
         */
        const val EVENT_NAME = "Pay_Enroll_Bank_Already_Linked_Partially_Enrolled_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Already_Linked_Partially_Enrolled"
    }

    /**
     * Returns a new map keyed PayProgram, with the value passed through unchanged.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["PayProgram"] = payProgram
        return details
    }
}
