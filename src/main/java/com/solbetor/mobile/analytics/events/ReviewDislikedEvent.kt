/*
 * An analytics event sent under the Review_Disliked name, with the station and review IDs as its
 * details. The name and both sources are handed to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ReviewDislikedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val reviewID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * A new map is built on each call, so separate calls never share state, and it always holds
     * exactly the two keys below.
     */
    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            details["Station_ID"] = stationID.toString()
            details["Review_ID"] = reviewID.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Review_Disliked"
    }
}
