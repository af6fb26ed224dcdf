/*
 * Analytics event named "Achievements_Opened", which hands its name and sources to
 * DetailedAnalyticsEvent by position rather than by name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AchievementsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val isOwnProfile: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Achievements"
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    /**
     * The details map holds one "Is_Own_Profile" entry, copied unchanged because isOwnProfile is
     * already a String.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Is_Own_Profile", isOwnProfile)
        }
    }
}
