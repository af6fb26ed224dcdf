/*
 * Analytics event without details; its constructor forwards EVENT_NAME and both sources to the
 * base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SettingsEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Settings_Opened"
        /**
         * This stays separate from EVENT_NAME, which adds _Opened.
         */
        const val SCREEN_NAME = "Settings"
    }
}
