/*
 * Records a suggested new station, with the station name and the fuel types as two text details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class NewStationSuggestedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationName: String, val fuelTypes: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        // Both values are stored as given, so fuelTypes stays whatever single string the caller
        // built and is not split here.
        val map = EventDetailsMap<String, String>()
        map["Station_Name"] = stationName
        map["Fuel_Types"] = fuelTypes
        return map
    }

    companion object {

        const val EVENT_NAME = "New_Station_Suggested"
    }
}
