/*
 * Done-tap event with no details; its fixed name and both sources go straight to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollReadyDoneTappedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
): BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Ready_Done_Tapped"
    }
}
