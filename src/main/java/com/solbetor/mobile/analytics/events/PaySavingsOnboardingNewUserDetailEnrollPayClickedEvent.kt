/*
 * Defines a detail-free analytics event that gives only EVENT_NAME, its source and the nullable UI
 * source to BaseAnalyticsEvent. No map override is present.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PaySavingsOnboardingNewUserDetailEnrollPayClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Savings_Onboarding_NewUser_Detail_EnrollPay_Clicked"
    }
}
