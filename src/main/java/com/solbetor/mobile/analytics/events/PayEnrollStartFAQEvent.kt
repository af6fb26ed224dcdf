/*
 * Opened event without details that also exposes a screen name, which is EVENT_NAME without the
 * _Opened suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollStartFAQEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
): BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Start_FAQ_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Start_FAQ"
    }
}
