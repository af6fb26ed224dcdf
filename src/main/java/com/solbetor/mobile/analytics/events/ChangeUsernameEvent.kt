/*
 * Analytics event for opening the change-username screen; it passes its fixed name and both
 * sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ChangeUsernameEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Change_Username_Opened"
        /**
         * Matches EVENT_NAME without the _Opened suffix.
         */
        internal const val SCREEN_NAME = "Change_Username"
    }
}
