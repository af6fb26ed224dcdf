package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * The event for when they open the notifications page.
 * canonical name: Notifications_Opened
 * attributes: none
 */
class NotificationsOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * Matches the canonical name in the class comment. Keep both in step when changing either.
         */
        const val EVENT_NAME = "Notifications_Opened"
    }
}
