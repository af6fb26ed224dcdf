/*
 * Names the analytics event for an accepted disclosure, forwarding the fixed name and both sources
 * to the base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class OnboardingCuebiqDisclosureAcceptedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Cuebiq_Disclosure_Accepted"
    }
}
