/*
 * Analytics event with no details; the constructor forwards EVENT_NAME and both sources to
 * BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DriverWarningEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * The class does not use this constant itself.
         */
        const val SCREEN_NAME = "Driver_Warning"
        const val EVENT_NAME = "Driver_Warning_Opened"
    }
}
