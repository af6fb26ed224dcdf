/*
 * Analytics event without details; the constructor gives the base class EVENT_NAME plus the
 * analytics source and nullable UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SettingsLocationPrivacyEvent(analyticsSource: AnalyticsSource,
                                   uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Settings_Location_Privacy_Opened"
        /**
         * This is the event name minus _Opened.
         */
        const val SCREEN_NAME = "Settings_Location_Privacy"
    }
}
