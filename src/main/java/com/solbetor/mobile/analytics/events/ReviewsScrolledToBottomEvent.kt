/*
 * A detail-free analytics event: only its constant name and the two sources are passed to the
 * BaseAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ReviewsScrolledToBottomEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Reviews_Scrolled_To_Bottom"
    }
}
