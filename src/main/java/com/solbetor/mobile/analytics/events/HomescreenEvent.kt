/*
 * Describes one detail-free analytics event whose constant name and both sources reach the base
 * class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class HomescreenEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Homescreen_Opened"
        /**
         * A separate screen label; only EVENT_NAME is passed to the base constructor.
         */
        const val SCREEN_NAME = "Homescreen"
    }
}
