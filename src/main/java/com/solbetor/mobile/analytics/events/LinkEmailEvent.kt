/*
 * Analytics event for opening the link-email screen, with no detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LinkEmailEvent(analyticsSource: AnalyticsSource,
                     uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Link_Email_Opened"
        /**
         * SCREEN_NAME is kept alongside the event name, but the constructor passes only EVENT_NAME
         * upward.
         */
        const val SCREEN_NAME: String = "Link_Email"
    }
}
