/*
 * Reports that a data transparency modal opened, adding the modal's identifying string as the
 * single detail alongside the fixed event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class OnboardingDataTransparencyModalOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val onboardingDataTransparencyModal: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Data_Transparency_Modal_Opened"
    }

    /**
     * The detail key is a fixed literal, so renaming the property does not change what is
     * reported.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Onboarding_Data_Transparency_Modal", onboardingDataTransparencyModal)
        }
    }
}
