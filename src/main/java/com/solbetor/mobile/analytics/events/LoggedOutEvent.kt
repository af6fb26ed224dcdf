/*
 * Analytics event without details, marking that the user logged out; unlike the screen-opening
 * events, it has no SCREEN_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LoggedOutEvent(analyticsSource: AnalyticsSource,
                     uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Logged_Out"
    }
}
