/*
 * Records the permission onboarding abandon click as a base analytics event with no properties
 * beyond its name and the two sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesPermissionOnboardingAbandonClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_Permission_Onboarding_Abandon_Clicked"
    }
}
