/*
 * Describes the onboarding skip click as a detailed analytics event carrying only the onboarding
 * variant, which getDetailsMap puts under a fixed key.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesOnboardingSkipClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesOnboardingVariant: String
) : DetailedAnalyticsEvent("Drives_Onboarding_Skip_Clicked", analyticsSource, uiSource) {

    /**
     * This matches the literal passed to the base constructor, which does not refer to this
     * constant, so keep both in step.
     */
    companion object {
        const val EVENT_NAME = "Drives_Onboarding_Skip_Clicked"
    }

    override fun getDetailsMap(): Map<String, String> {
            val properties = EventDetailsMap<String, String>()
            properties["Drives_Onboarding_Variant"] = drivesOnboardingVariant

            return properties
        }
}
