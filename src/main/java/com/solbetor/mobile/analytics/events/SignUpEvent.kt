/*
 * Analytics event without details; its SCREEN_NAME is EVENT_NAME without the _Opened suffix and is
 * not passed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SignUpEvent(analyticsSource: AnalyticsSource,
                  uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Sign_Up_Opened"
        const val SCREEN_NAME = "Sign_Up"
    }
}
