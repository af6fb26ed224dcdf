/*
 * Analytics event for opening the log list, with no detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LogListEvent(analyticsSource: AnalyticsSource,
                   uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Log_List_Opened"
        /**
         * This class does not use SCREEN_NAME; the superclass receives only EVENT_NAME.
         */
        const val SCREEN_NAME: String = "Log_List"
    }
}
