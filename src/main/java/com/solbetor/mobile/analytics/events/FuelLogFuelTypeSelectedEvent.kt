/*
 * Defines an analytics event for a chosen fuel type, recording both its numeric id and its name as
 * details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FuelLogFuelTypeSelectedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val fuelTypeId: Int, val fuelName: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Fuel_Log_Fuel_Type_Selected"
    }

    /**
     * The id is turned into decimal text, so an id of 3 is sent as "3", while the name is stored
     * exactly as given.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Fuel_Type_Id", fuelTypeId.toString())
            put("Fuel_Name", fuelName)
        }
    }
}
