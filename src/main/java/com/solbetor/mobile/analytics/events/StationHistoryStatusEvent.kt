/*
 * Defines the analytics event for opening the station history status screen, carrying only its
 * fixed name and the two sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class StationHistoryStatusEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_History_Status_Opened"
        const val SCREEN_NAME = "Station_History_Status"
    }
}
