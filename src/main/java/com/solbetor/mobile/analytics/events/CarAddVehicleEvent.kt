/*
 * Records that the car add vehicle screen was opened, with no details. Only EVENT_NAME, not
 * SCREEN_NAME, is passed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarAddVehicleEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Car_Add_Vehicle"
        const val EVENT_NAME = "Car_Add_Vehicle_Opened"
    }
}
