/*
 * Event for entering a vehicle size on a parking quote; its constant name, source and nullable UI
 * source go to the base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingQuoteVehicleSizeEnteredEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Quote_Vehicle_Size_Entered"
    }
}
