/*
 * Analytics event with no details; its constructor forwards the fixed name and both sources to the
 * base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ShowRecallsNotificationsToggledEvent(analyticsSource: AnalyticsSource,
                                           uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Show_Recalls_Notifications_Toggled"
    }
}
