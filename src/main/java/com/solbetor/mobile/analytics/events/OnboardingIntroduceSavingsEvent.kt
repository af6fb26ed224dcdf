/*
 * Reports the savings introduction screen opening, adding the intro page name as one detail so
 * each page can be told apart.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class OnboardingIntroduceSavingsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val onboardingIntroPageName: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Introduce_Savings_Opened"
        const val SCREEN_NAME = "Onboarding_Introduce_Savings"
    }

    /**
     * Only one key is added; further details need another put with its own fixed key.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Onboarding_Intro_Page_Name", onboardingIntroPageName)
        }
    }
}
