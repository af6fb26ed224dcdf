/*
 * Defines an analytics event named by EVENT_NAME whose details are the transaction status and the
 * pay program. Source and nullable UI source are forwarded to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayTransactionDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val transactionStatus: String,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Builds a new two-entry map per call. The status key is written with an underscore,
        // Transaction_Status, while PayProgram has none.
        return EventDetailsMap<String, String>().apply {
            put("Transaction_Status", transactionStatus)
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Transaction_Details_Opened"
        /**
         * Not handed to the superclass by this class.
         */
        const val SCREEN_NAME = "Pay_Transaction_Details"
    }
}
