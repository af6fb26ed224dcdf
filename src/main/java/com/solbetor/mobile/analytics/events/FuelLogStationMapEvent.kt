/*
 * Marks the station map screen being opened, carrying only its fixed event name and the sources
 * passed to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class FuelLogStationMapEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Fuel_Log_Station_Map"
        const val EVENT_NAME = "Fuel_Log_Station_Map_Opened"
    }
}
