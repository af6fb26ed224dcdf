/*
 * Defines a detail-free analytics event named by a plain literal with no _Opened suffix, passed to
 * the base class with both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayOnboardingNeverMissOutOnADealCloseClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Onboarding_NeverMissOutOnADeal_Close_Clicked"
    }
}
