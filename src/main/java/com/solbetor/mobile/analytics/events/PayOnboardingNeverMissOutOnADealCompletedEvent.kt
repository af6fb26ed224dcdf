/*
 * Defines a detail-free analytics event whose name is SCREEN_NAME plus _Opened, handed to the base
 * class with both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayOnboardingNeverMissOutOnADealCompletedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Onboarding_NeverMissOutOnADeal_Completed"
        /**
         * Resolves to Pay_Onboarding_NeverMissOutOnADeal_Completed_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
