/*
 * Describes a station-carousel-ad-opened event whose details are the station ID and the ad ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationCarouselAdOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val adID: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Carousel_Ad_Opened" }

    /**
     * The integer station ID is converted with toString, so station 42 is reported as "42", while
     * the ad ID is put as given.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("Ad_ID", adID)
        }
    }
}
