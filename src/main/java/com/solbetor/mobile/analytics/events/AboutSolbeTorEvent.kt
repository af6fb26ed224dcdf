package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class AboutSolbeTorEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val SCREEN_NAME = "About_SolbeTor"
        /**
         * Built from SCREEN_NAME, so this resolves to "About_SolbeTor_Opened" at compile time.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
