/*
 * Marks the vehicle selector screen being opened. Its event name is the SCREEN_NAME text followed
 * by _Opened, and it adds no details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class FuelLogVehicleSelectorEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Fuel_Log_Vehicle_Selector"
        const val EVENT_NAME = "Fuel_Log_Vehicle_Selector_Opened"
    }
}
