/*
 * Names the analytics event for the onboarding location primer opening, plus a screen name
 * constant distinct from the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class OnboardingLocationPrimerEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Location_Primer_Opened"
        const val SCREEN_NAME = "Onboarding_Location_Primer"
    }
}
