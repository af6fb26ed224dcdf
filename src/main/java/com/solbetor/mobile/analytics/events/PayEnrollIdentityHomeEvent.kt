/*
 * Defines the analytics event for opening the Pay_Enroll_Identity_Home screen. It forwards only
 * its name and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollIdentityHomeEvent constructor(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Pay_Enroll_Identity_Home"
        /**
         * Resolves at compile time to "Pay_Enroll_Identity_Home_Opened".
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
