/*
 * An analytics event named Reviews_Opened that also declares a SCREEN_NAME constant. Its details
 * pair a station ID with a review ID, and the name and sources go to the DetailedAnalyticsEvent
 * constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ReviewsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val reviewID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new map with Station_ID and Review_ID, so station 5 and review 9 give "5"
     * and "9".
     */
    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            details["Station_ID"] = stationID.toString()
            details["Review_ID"] = reviewID.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Reviews_Opened"
        const val SCREEN_NAME = "Reviews"
    }
}
