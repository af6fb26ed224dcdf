/*
 * Describes the analytics event named "Achievement_Details_Opened". Name, analytics source and UI
 * source go to DetailedAnalyticsEvent, and getDetailsMap adds a single entry under the key
 * "Title", holding the title exactly as passed.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AchievementDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val title: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val SCREEN_NAME = "Achievement_Details"
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Title", title)
        }
    }
}
