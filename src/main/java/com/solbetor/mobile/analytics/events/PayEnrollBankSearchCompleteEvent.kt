/*
 * Builds a detail-free analytics event: only its fixed name, the analytics source and a nullable
 * UI source go to the base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollBankSearchCompleteEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Search_Complete_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Search_Complete"
    }
}
