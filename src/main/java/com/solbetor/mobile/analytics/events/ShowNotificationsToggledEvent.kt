/*
 * Analytics event with no details; the constructor passes the fixed name, analytics source and
 * nullable UI source to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ShowNotificationsToggledEvent(analyticsSource: AnalyticsSource,
                                    uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Show_Notifications_Toggled"
    }
}
