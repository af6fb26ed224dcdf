/*
 * Opened event without details; it also exposes a screen name, which is the event name minus
 * _Opened.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollReadyEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
): BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Ready_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Ready"
    }
}
