/*
 * Describes one detail-free analytics event; only its constant name and both sources reach the
 * base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class HomeScrolledToBottomEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Home_Scrolled_To_Bottom"
    }
}
