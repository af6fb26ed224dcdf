/*
 * Records a submitted station rating as a detailed analytics event. It carries the station ID,
 * whether a geofence triggered the rating, the categories viewed and rated, whether text was
 * entered and whether a default username was assigned.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationRatingSubmittedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val isGeofenceTriggered: Boolean,
    val categoriesViewed: String,
    val categoriesRated: String,
    val hasText: Boolean,
    val usernameDefaultAssigned: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Rating_Submitted"
    }

    /**
     * Six keys are written. The three booleans become "true" or "false", so hasText = false
     * reports "false". The station ID becomes decimal text, and the two category strings pass
     * through unchanged under the same keys as StationRatingCanceledEvent.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Station_ID"] = stationID.toString()
        detailsMap["Is_Geofence_Triggered"] = isGeofenceTriggered.toString()
        detailsMap["Categories_Viewed"] = categoriesViewed
        detailsMap["Categories_Rated"] = categoriesRated
        detailsMap["Has_Text"] = hasText.toString()
        detailsMap["Username_Default_Assigned"] = usernameDefaultAssigned.toString()

        return detailsMap
    }
}
