/*
 * Records a station rating being canceled as a detailed analytics event holding the station ID and
 * the categories viewed and rated before cancelling.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationRatingCanceledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val categoriesViewed: String,
    val categoriesRated: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Rating_Canceled"
    }

    /**
     * The station ID becomes decimal text. Both category fields are single strings built by the
     * caller and sent unchanged, under the same keys the submitted-rating event uses.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Station_ID"] = stationID.toString()
        detailsMap["Categories_Viewed"] = categoriesViewed
        detailsMap["Categories_Rated"] = categoriesRated

        return detailsMap
    }
}
