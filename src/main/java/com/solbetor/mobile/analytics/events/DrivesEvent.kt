/*
 * Analytics event with no details; it hands EVENT_NAME and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * The class does not use this constant; only EVENT_NAME is passed on.
         */
        const val SCREEN_NAME = "Drives"
        const val EVENT_NAME = "Drives_Opened"
    }
}
