/*
 * Defines the analytics event fired when the station list is scrolled to its bottom, carrying only
 * its name and the two sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class StationListScrolledToBottomEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_List_Scrolled_To_Bottom"
    }
}
