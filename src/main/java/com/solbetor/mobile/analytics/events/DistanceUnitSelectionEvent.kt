/*
 * Analytics event with no details that forwards EVENT_NAME and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DistanceUnitSelectionEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * The class itself does not use this constant; only EVENT_NAME is passed on.
         */
        const val SCREEN_NAME = "Distance_Unit_Selection"
        const val EVENT_NAME = "Distance_Unit_Selection_Opened"
    }
}
