/*
 * Names the analytics event for a click on the maybe later choice of the savings introduction,
 * without details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class OnboardingIntroduceSavingsMaybeLaterClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Introduce_Savings_MaybeLater_Clicked"
    }
}
