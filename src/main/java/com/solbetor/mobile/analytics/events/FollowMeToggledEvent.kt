/*
 * Defines an analytics event for toggling follow-me, carrying the follow-me state, a tilt flag and
 * the search type as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FollowMeToggledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val followMeState: String,
    val isTilt: Boolean,
    val searchType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Follow_Me_Toggled"
    }

    /**
     * Builds three string entries: the state and search type go in as given, while the tilt flag
     * becomes "true" or "false", for example Is_Tilt "false".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Follow_Me_State", followMeState)
            put("Is_Tilt", isTilt.toString())
            put("Search_Type", searchType)
        }
    }
}
