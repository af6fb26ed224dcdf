/*
 * Counterpart to the disabled amenity event under its own event name, reporting an amenity turned
 * on with its ID and name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersAmenitiesSingleEnabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val amenityID: Int,
    val amenityName: String
    ) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Amenities_Single_Enabled"
    }

    /**
     * Each call returns a new map with two keys; the ID is sent as a decimal string, so 7 becomes
     * "7".
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Amenity_ID"] = amenityID.toString()
        this["Amenity_Name"] = amenityName
    }
}
