/*
 * Defines the Pay_Enroll_Exit_Modal_Nevermind analytics event. It passes its fixed name and both
 * sources straight to BaseAnalyticsEvent and adds no details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollExitModalNevermindEvent constructor(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Exit_Modal_Nevermind"
    }
}
