/*
 * An analytics event sent under the Review_Flagged name, with the station and review IDs as its
 * details. The name and both sources go to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ReviewFlaggedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val reviewID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Both keys are always present, so a review ID of 0 is still sent as "0" rather than being
     * left out.
     */
    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            details["Station_ID"] = stationID.toString()
            details["Review_ID"] = reviewID.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Review_Flagged"
    }
}
