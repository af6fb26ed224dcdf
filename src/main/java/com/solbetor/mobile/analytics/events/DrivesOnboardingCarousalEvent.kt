/*
 * Analytics event that passes its name and sources to DetailedAnalyticsEvent and reports a
 * carousel card index together with the drives permission source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesOnboardingCarousalEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val carouselCardIndex: Int,
    val drivesPermissionSource: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Onboarding_Carousal"
    }

    /**
     * Each call builds a new map with two entries: the index converted to text and the permission
     * source unchanged.
     */
    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        // The index is sent exactly as given, with no range check, so card index 0 is reported as
        // "0".
        properties["Carousel_Card_Index"] = carouselCardIndex.toString()
        properties["Drives_Permission_Source"] = drivesPermissionSource
        return properties
    }
}
