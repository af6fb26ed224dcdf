/*
 * Analytics event for opening the parking search map, handing its constant name, source and
 * nullable UI source to the base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingSearchMapEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Search_Map_Opened"
        const val SCREEN_NAME = "Parking_Search_Map"
    }
}
