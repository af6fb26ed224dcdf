/*
 * Builds an event for enabling amenity filters, with the amenity IDs and the amenity names each
 * passed in as one string.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersAmenitiesEnabledEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                                   val amenityIDs: String,
                                   val amenityNames: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Filters_Amenities_Enabled"
    }

    /**
     * Puts both strings under Amenity_IDs and Amenity_Names as given, without parsing them or
     * checking that the IDs and names match up.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Amenity_IDs"] = amenityIDs
            map["Amenity_Names"] = amenityNames
            return map
        }

}
