/*
 * Records an analytics event for QSR directions being opened, with the QSR ID, map type and search
 * type as its details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRDirectionsOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int,
    val mapType: String,
    val searchType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Directions_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            put("QSR_ID", qSRID.toString())
            // The mapType value is stored under the plain key "Type", not under a key that names
            // the map.
            put("Type", mapType)
            put("Search_Type", searchType)
        }
}
