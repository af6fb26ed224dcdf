/*
 * An analytics event with no details. It passes its constant name and both sources to
 * BaseAnalyticsEvent, and it also declares a SCREEN_NAME constant next to the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class RecentWinnersEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Recent_Winners_Opened"
        const val SCREEN_NAME = "Recent_Winners"
    }
}
