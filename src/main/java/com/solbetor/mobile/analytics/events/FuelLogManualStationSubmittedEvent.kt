/*
 * Records a manually entered station. It passes its fixed event name and sources to the superclass
 * and reports the four text fields as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent

class FuelLogManualStationSubmittedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationName: String,
    val address: String,
    val city: String,
    val state: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Fuel_Log_Manual_Station_Submitted"
    }

    override fun getDetailsMap(): Map<String, String> {
        // Each value is used exactly as given, with no trimming or checks, under four fixed keys.
        return mutableMapOf(
            "Station_Name" to stationName,
            "Address" to address,
            "City" to city,
            "State" to state
        )
    }
}
