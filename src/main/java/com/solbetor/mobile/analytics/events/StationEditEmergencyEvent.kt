/*
 * Defines the station-edit-emergency screen event, which has no details and passes only its name
 * and sources to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class StationEditEmergencyEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Station_Edit_Emergency"
        const val EVENT_NAME = "Station_Edit_Emergency_Opened"
    }
}
