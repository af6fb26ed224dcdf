/*
 * Defines the Pay_Enroll_Exit analytics event. Its only detail entry is the query string supplied
 * to the constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollExitEvent constructor(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val query: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * Builds a new map per call with just the "Query" entry, which holds the constructor's query.
     */
    override fun getDetailsMap(): Map<String, String> {
            return EventDetailsMap<String, String>().apply {
                put("Query", query)
            }
        }

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Exit"
    }
}
