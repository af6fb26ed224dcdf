/*
 * Analytics event named "App_Launched_Homescreen_Shortcut". Name and sources go to
 * DetailedAnalyticsEvent, and the launch URL is added as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AppLaunchedHomescreenShortcutEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val quickLaunchURL: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "App_Launched_Homescreen_Shortcut"
    }

    /**
     * Puts the URL under "Quick_Launch_URL", not under a key built from the event name, and stores
     * it exactly as passed.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Quick_Launch_URL", quickLaunchURL)
        }
    }
}
