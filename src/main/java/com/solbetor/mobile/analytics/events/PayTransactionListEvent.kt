/*
 * Defines an analytics event named by EVENT_NAME that reports the list status and the pay program.
 * Its source and optional UI source pass unchanged to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayTransactionListEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val transactionListStatus: String,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Returns a new two-entry map. Transaction_List_Status uses underscores, unlike the
        // PayProgram key beside it.
        return EventDetailsMap<String, String>().apply {
            put("Transaction_List_Status", transactionListStatus)
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Transaction_List_Opened"
        /**
         * Not passed to the superclass by this class.
         */
        const val SCREEN_NAME = "Pay_Transaction_List"
    }
}
