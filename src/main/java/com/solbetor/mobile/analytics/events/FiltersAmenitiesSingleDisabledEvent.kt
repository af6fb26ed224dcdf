/*
 * Analytics event for one amenity being switched off, sending the amenity's ID and name as details
 * under the event name held in the companion.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersAmenitiesSingleDisabledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val amenityID: Int,
    val amenityName: String
    ) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Amenities_Single_Disabled"
    }

    /**
     * Builds a fresh EventDetailsMap on each call; the Int ID becomes its decimal string, so 12 is
     * sent as "12".
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Amenity_ID"] = amenityID.toString()
        this["Amenity_Name"] = amenityName
    }
}
