/*
 * Marks the station search screen being opened, carrying only its fixed event name and the
 * sources; uiSource may be null.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class FuelLogStationSearchEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Fuel_Log_Station_Search"
        const val EVENT_NAME = "Fuel_Log_Station_Search_Opened"
    }
}
