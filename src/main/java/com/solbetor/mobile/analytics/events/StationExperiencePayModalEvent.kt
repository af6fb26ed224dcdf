/*
 * Defines the analytics event for opening the station experience pay modal; BaseAnalyticsEvent
 * receives the fixed name and both sources, and no extra details are attached.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class StationExperiencePayModalEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Experience_Pay_Modal_Opened"
        const val SCREEN_NAME = "Station_Experience_Pay_Modal"
    }
}
