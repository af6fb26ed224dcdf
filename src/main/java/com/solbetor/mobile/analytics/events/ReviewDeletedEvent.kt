/*
 * An analytics event that carries a station ID and a review ID as two details. The constant name
 * and both sources go to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ReviewDeletedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val reviewID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            // Both IDs are written as decimal text, so station 7 and review 130 give "7" and
            // "130".
            details["Station_ID"] = stationID.toString()
            details["Review_ID"] = reviewID.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Review_Deleted"
    }
}
