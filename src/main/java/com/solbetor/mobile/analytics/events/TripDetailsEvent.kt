/*
 * Reports that a trip's details were viewed, recording the trip date as the only detail;
 * SCREEN_NAME is a separate label kept beside the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user views an individual trip's details
 */
class TripDetailsEvent(analyticsSource: AnalyticsSource, uiSource: String?, val tripDate: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Trip_Details_Opened"
        const val SCREEN_NAME = "Trip_Details"
    }

    /**
     * The date is already a String, so it goes into the map unformatted and in whatever form the
     * caller built it.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Trip_Date", tripDate)
        }
    }
}
