/*
 * Defines the analytics event for opening the fuel-selection modal from the station list, carrying
 * only its name and the two sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class StationListSelectFuelModalOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_List_Select_Fuel_Modal_Opened"
    }
}
