/*
 * Detail-free analytics event passing EVENT_NAME and both sources to BaseAnalyticsEvent; it also
 * exposes a SCREEN_NAME constant that this class itself never reads.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SavingsOnboardingNewUserDetailStartEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Savings_Onboarding_NewUser_Detail_Start_Opened"
        const val SCREEN_NAME = "Savings_Onboarding_NewUser_Detail_Start"
    }
}
