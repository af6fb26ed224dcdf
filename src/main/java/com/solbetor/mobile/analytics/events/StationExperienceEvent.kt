/*
 * Defines the plain analytics event for opening the station experience, carrying only its fixed
 * name, the analytics source and an optional UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class StationExperienceEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Experience_Opened"
        const val SCREEN_NAME = "Station_Experience"
    }
}
