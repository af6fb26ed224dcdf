/*
 * Names the analytics event for the secondary location permission disclosure opening; the event
 * name and screen name constants differ only by the opened suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class OnboardingSecondaryLocationPermissionDisclosureEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Secondary_Location_Permission_Disclosure_Opened"
        const val SCREEN_NAME = "Onboarding_Secondary_Location_Permission_Disclosure"
    }
}
