/*
 * Records the manual station screen being opened. It passes its fixed event name and both sources
 * to the superclass constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent

class FuelLogManualStationEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val timeOnMapScreen: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Fuel_Log_Manual_Station"
        const val EVENT_NAME = "Fuel_Log_Manual_Station_Opened"
    }

    override fun getDetailsMap(): Map<String, String> {
        // The Int is turned into a decimal string, so 42 is sent as "42" and a negative value
        // keeps its minus sign.
        return mutableMapOf("Time_On_Map_Screen" to timeOnMapScreen.toString())
    }
}
