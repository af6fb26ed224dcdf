/*
 * Event for clicking a parking search map pin; its constant name, source and nullable UI source go
 * to the base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingSearchMapPinClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Search_Map_Pin_Clicked"
    }
}
