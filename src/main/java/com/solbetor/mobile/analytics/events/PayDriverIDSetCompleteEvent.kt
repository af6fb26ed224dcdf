/*
 * Analytics event without a detail map; it hands its fixed name and both sources straight to
 * BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDriverIDSetCompleteEvent (analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_DriverID_Set_Complete"
    }
}
