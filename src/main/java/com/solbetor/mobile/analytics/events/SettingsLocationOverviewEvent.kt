/*
 * Analytics event without details; only EVENT_NAME and the two sources reach the base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SettingsLocationOverviewEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Settings_Location_Overview_Opened"
        /**
         * This is EVENT_NAME minus the trailing _Opened.
         */
        const val SCREEN_NAME = "Settings_Location_Overview"
    }
}
