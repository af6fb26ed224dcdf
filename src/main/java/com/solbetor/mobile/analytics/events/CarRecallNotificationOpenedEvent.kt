/*
 * Analytics event for opening a car recall notification; only the fixed name and the given sources
 * reach BaseAnalyticsEvent, with no extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarRecallNotificationOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_Recall_Notification_Opened"
    }
}
