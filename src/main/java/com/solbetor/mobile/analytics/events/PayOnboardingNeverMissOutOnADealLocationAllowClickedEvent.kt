/*
 * Defines a detail-free analytics event with a fixed literal name and no SCREEN_NAME, passed to
 * the base class alongside both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayOnboardingNeverMissOutOnADealLocationAllowClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Onboarding_NeverMissOutOnADeal_Location_Allow_Clicked"
    }
}
