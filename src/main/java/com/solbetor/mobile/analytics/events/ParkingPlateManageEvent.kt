/*
 * Analytics event for opening parking plate management, handing its constant name, source and
 * nullable UI source to the base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingPlateManageEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Plate_Manage_Opened"
        const val SCREEN_NAME = "Parking_Plate_Manage"
    }
}
