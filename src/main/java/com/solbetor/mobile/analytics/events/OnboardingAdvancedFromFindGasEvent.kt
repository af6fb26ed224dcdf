package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * The event for when user advances past find gas screen in onboarding
 */
class OnboardingAdvancedFromFindGasEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * Adds no details; this constant is the only name the event carries.
     */
    companion object {
        const val EVENT_NAME = "Onboarding_Advanced_From_Find_Gas"
    }
}
