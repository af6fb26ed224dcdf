/*
 * Analytics event for opening the login screen, with no detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LoginEvent(analyticsSource: AnalyticsSource,
                 uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Login_Opened"
        /**
         * SCREEN_NAME is kept here but not passed to the superclass.
         */
        const val SCREEN_NAME: String = "Login"
    }
}
