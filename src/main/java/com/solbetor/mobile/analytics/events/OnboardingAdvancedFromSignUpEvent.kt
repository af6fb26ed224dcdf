/*
 * Names the analytics event sent when onboarding moves forward from the sign-up step, carrying no
 * extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class OnboardingAdvancedFromSignUpEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Advanced_From_Sign_Up"
    }
}
