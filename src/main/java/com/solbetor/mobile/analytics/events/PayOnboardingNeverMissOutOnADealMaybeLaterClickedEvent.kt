/*
 * Defines a detail-free analytics event whose literal name has no _Opened suffix and goes to the
 * base class with both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayOnboardingNeverMissOutOnADealMaybeLaterClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Onboarding_NeverMissOutOnADeal_MaybeLater_Clicked"
    }
}
