/*
 * Records that the car notify button was pressed, with no details beyond the event name and
 * sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarNotifyPressedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Car_Notify_Pressed"
    }
}
