/*
 * Builds a detail-free analytics event, handing only its fixed name, analytics source and nullable
 * UI source to the base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollCompleteDismissTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Complete_Dismiss_Tapped"
    }
}
