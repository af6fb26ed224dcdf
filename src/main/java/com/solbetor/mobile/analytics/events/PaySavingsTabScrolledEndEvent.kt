/*
 * Defines a detail-free analytics event. It passes only EVENT_NAME, its source and the optional UI
 * source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PaySavingsTabScrolledEndEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Savings_Tab_Scrolled_End"
    }
}
