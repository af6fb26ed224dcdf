/*
 * Records an analytics event, with no details, for the push notifications dialog being shown. Only
 * the name, analytics source and UI source are passed on to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PushNotificationsDialogShownEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Push_Notifications_Dialog_Shown"
    }
}
