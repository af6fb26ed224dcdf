/*
 * Defines a detail-free analytics event with a literal name and no _Opened suffix, handed to the
 * base class with both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayOnboardingNeverMissOutOnADealStartedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Onboarding_NeverMissOutOnADeal_Started"
    }
}
