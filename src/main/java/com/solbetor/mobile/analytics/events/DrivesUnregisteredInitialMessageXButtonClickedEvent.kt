/*
 * Defines an event with no details for clicking the X button on the first drives unregistered
 * message, reported under one fixed EVENT_NAME through BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesUnregisteredInitialMessageXButtonClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?)
    : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME =
            "Drives_Unregistered_Initial_Message_X_Button_Clicked"
    }
}
