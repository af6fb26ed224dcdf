/*
 * Defines a detailed analytics event that reports two elapsed-time figures as text details; its
 * fixed name and both sources go to the base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankLoginSpinnerEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val timeElapsedDuringRequest: Double,
        val timeElapsedTotal: Double
) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Login_Spinner"
    }

    /**
     * Builds a new map holding exactly two entries, both converted with Double.toString.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        // Double.toString keeps a decimal point even for whole values, so 1.5 becomes "1.5" and
        // 3.0 becomes "3.0".
        details["TimeElapsedDuringRequest"] = timeElapsedDuringRequest.toString()
        details["TimeElapsedTotal"] = timeElapsedTotal.toString()
        return details
    }
}
