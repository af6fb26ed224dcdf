/*
 * Records a station being added to favorites as a detailed analytics event whose single detail is
 * the station ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationFavoriteAddedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Favorite_Added"
    }

    /**
     * The ID is sent as decimal text, so station 1024 appears as "1024" under Station_ID.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Station_ID"] = stationID.toString()

        return detailsMap
    }
}
