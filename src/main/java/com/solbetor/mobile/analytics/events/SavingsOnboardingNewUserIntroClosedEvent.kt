/*
 * Defines a detail-free analytics event whose constructor forwards the fixed EVENT_NAME, the
 * source and the nullable UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SavingsOnboardingNewUserIntroClosedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Savings_Onboarding_NewUser_Intro_Closed_Opened"
        /**
         * Holds the EVENT_NAME text without its _Opened suffix.
         */
        const val SCREEN_NAME = "Savings_Onboarding_NewUser_Intro_Closed"
    }
}
