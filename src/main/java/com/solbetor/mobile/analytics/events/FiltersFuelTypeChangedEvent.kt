/*
 * Analytics event for a change of fuel type, reporting the chosen fuel's numeric ID and its name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersFuelTypeChangedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val fuelTypeId: Int,
        val fuelName: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Fuel_Type_Changed"
    }

    /**
     * The ID becomes a decimal string, so fuel type 3 is sent as "3", next to the name as given.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Fuel_Type_Id"] = fuelTypeId.toString()
        this["Fuel_Name"] = fuelName
    }
}
