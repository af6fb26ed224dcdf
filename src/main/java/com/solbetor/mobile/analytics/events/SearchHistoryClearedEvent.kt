/*
 * Defines a detail-free analytics event whose constructor forwards the fixed EVENT_NAME, the
 * source and the nullable UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SearchHistoryClearedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Search_History_Cleared"
    }
}
