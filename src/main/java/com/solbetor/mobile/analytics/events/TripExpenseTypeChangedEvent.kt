/*
 * Reports a change to a trip's expense type as a detailed event whose only detail is the new
 * expense type string.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When the expense type associated with a trip is changed
 */
class TripExpenseTypeChangedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val expenseType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Trip_Expense_Type_Changed"
    }

    /**
     * Builds a new single-entry map on each call, keyed Expense_Type.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Expense_Type", expenseType)
        }
    }
}
