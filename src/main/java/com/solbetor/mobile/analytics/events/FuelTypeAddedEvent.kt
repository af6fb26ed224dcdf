/*
 * Records a fuel type added for a station, giving the superclass its fixed name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent

class FuelTypeAddedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val fuelName: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Fuel_Type_Added"
    }

    override fun getDetailsMap(): Map<String, String> {
        // The station ID is turned into a string, so 17 is sent as "17", while the fuel name goes
        // in unchanged.
        return mutableMapOf(
            "Station_ID" to stationID.toString(),
            "Fuel_Name" to fuelName
        )
    }
}
