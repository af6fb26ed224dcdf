/*
 * Names the analytics event for the parking home screen opening and exposes that screen's name as
 * a constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingHomeEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Home_Opened"
        const val SCREEN_NAME = "Parking_Home"
    }
}
