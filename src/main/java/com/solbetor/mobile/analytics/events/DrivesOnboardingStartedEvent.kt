/*
 * Describes the start of drives onboarding as a detailed analytics event with the permission
 * source, the incentives flag and the onboarding variant. The constructor forwards EVENT_NAME and
 * both sources to DetailedAnalyticsEvent, and getDetailsMap builds a new string map from the three
 * fields.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesOnboardingStartedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesPermissionSource: String,
    val drivesIncentivesEnabled: Boolean,
    val drivesOnboardingVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_Onboarding_Started"
    }

    override fun getDetailsMap(): Map<String, String> {
            val properties = EventDetailsMap<String, String>()
            properties["Drives_Permission_Source"] = drivesPermissionSource
            // The map holds only strings, so the flag is stored as "true" or "false".
            properties["Drives_Incentives_Enabled"] = drivesIncentivesEnabled.toString()
            properties["Drives_Onboarding_Variant"] = drivesOnboardingVariant

            return properties
        }
}
