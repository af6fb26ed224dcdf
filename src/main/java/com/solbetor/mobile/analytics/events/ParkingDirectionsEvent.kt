/*
 * Names the analytics event for the parking directions screen opening and exposes that screen's
 * name as a constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingDirectionsEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Directions_Opened"
        const val SCREEN_NAME = "Parking_Directions"
    }
}
