/*
 * Defines the Pay_Enroll_Identity_Home_Same_Toggle analytics event. It has no details and passes
 * its fixed name and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollIdentityHomeSameToggleEvent constructor(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Identity_Home_Same_Toggle"
    }
}
