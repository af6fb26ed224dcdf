/*
 * Defines a detail-free analytics event named by a plain literal without SCREEN_NAME, passed to
 * the base class with both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayOnboardingNeverMissOutOnADealNotifyMeClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Onboarding_NeverMissOutOnADeal_NotifyMe_Clicked"
    }
}
