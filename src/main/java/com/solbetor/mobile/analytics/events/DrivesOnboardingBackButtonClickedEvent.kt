/*
 * Analytics event that passes its name and sources to DetailedAnalyticsEvent and reports the
 * drives permission source string as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesOnboardingBackButtonClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesPermissionSource: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Onboarding_Back_Button_Clicked"
    }

    /**
     * Each call builds a new map holding one Drives_Permission_Source entry, with the caller's
     * string copied unchanged.
     */
    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        properties["Drives_Permission_Source"] = drivesPermissionSource
        return properties
    }
}
