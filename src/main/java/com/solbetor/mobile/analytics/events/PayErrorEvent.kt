/*
 * Opened event for the error screen, carrying the error title, error body and correlation id, and
 * exposing a screen name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayErrorEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val errorTitle: String,
        val errorBody: String,
        val correlationId: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Error_Opened"
        const val SCREEN_NAME = "Pay_Error"
    }

    /**
     * Builds a new three-entry map on each call and puts the three constructor strings in as
     * given, without checking or changing them.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("ErrorTitle", errorTitle)
            put("ErrorBody", errorBody)
            put("CorrelationId", correlationId)
        }
    }
}
