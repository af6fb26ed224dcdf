/*
 * An analytics event with no details: only its constant name and the two sources reach the
 * BaseAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class RateUsOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Rate_Us_Opened"
    }
}
