/*
 * Analytics event without details; SCREEN_NAME stays in the companion, and only EVENT_NAME goes to
 * the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ShareLandingEvent(analyticsSource: AnalyticsSource,
                        uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Share_Landing_Opened"
        const val SCREEN_NAME = "Share_Landing"
    }
}
