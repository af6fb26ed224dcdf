/*
 * Analytics event named "App_Launched_Spotlight". Name and sources go to DetailedAnalyticsEvent,
 * and the URL is added as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AppLaunchedSpotlightEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val spotlightURL: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "App_Launched_Spotlight"
    }

    /**
     * Puts the URL under "Spotlight_URL", exactly as passed to the constructor, in a new map built
     * on each call.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Spotlight_URL", spotlightURL)
        }
    }
}
