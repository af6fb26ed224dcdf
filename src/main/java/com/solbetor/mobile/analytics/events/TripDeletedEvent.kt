/*
 * Reports a trip deletion as a detailed event that stores the caller's stated reason for the
 * deletion as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a trip is deleted, with the reason for the deletion
 */
class TripDeletedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val tripDeletedReason: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Trip_Deleted"
    }

    /**
     * Builds a new single-entry map on each call; the reason string is stored as passed.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Trip_Deleted_Reason", tripDeletedReason)
        }
    }
}
