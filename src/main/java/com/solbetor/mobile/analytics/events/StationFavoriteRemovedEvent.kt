/*
 * Records a station being removed from favorites as a detailed analytics event whose single detail
 * is the station ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationFavoriteRemovedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Favorite_Removed"
    }

    /**
     * The key and format match the added event, so station 1024 again appears as "1024" under
     * Station_ID.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Station_ID"] = stationID.toString()

        return detailsMap
    }
}
