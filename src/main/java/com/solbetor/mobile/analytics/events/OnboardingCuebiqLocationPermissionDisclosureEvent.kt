/*
 * Reports the opening of a location permission disclosure screen, adding the screen type and
 * whether a close button shows as string details beside the fixed event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class OnboardingCuebiqLocationPermissionDisclosureEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val cuebiqPermissionScreenType: String,
    val showsCloseButton: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Cuebiq_Location_Permission_Disclosure_Opened"
        const val SCREEN_NAME = "Onboarding_Cuebiq_Location_Permission_Disclosure"
    }

    /**
     * Both values go out as strings, so the Boolean becomes "true" or "false" under its key.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Cuebiq_Permission_Screen_Type", cuebiqPermissionScreenType)
            put("Shows_Close_Button", showsCloseButton.toString())
        }
    }
}
