/*
 * Records a station picked on the map, giving the superclass its fixed event name and both
 * sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent

class FuelLogStationMapStationSelectedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val timeOnMapScreen: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Fuel_Log_Station_Map_Station_Selected"
    }

    override fun getDetailsMap(): Map<String, String> {
        // Uses the same Time_On_Map_Screen key as the manual-station event, with the Int turned
        // into a decimal string.
        return mutableMapOf("Time_On_Map_Screen" to timeOnMapScreen.toString())
    }
}
