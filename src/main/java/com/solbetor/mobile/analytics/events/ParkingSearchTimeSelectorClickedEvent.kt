/*
 * Event for clicking the parking search time selector; its constant name, source and nullable UI
 * source go to the base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingSearchTimeSelectorClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Search_Time_Selector_Clicked"
    }
}
