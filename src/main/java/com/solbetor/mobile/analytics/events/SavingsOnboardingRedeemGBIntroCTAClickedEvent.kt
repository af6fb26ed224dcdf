/*
 * Defines a detail-free analytics event whose constructor forwards the fixed EVENT_NAME, the
 * source and the nullable UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SavingsOnboardingRedeemGBIntroCTAClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        /**
         * Being const, it can be read without building an event.
         */
        const val EVENT_NAME = "Savings_Onboarding_RedeemGB_Intro_CTA_Clicked"
    }
}
