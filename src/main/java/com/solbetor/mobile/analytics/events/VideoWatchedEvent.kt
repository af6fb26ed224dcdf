/*
 * Defines the Video_Watched analytics event. Source and UI source go to the base class, and the
 * tag and watch token become its two detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class VideoWatchedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val tag: String,
    val watchToken: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new map with exactly the keys "Tag" and "Watch_Token".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Tag", tag)
            put("Watch_Token", watchToken)
        }
    }

    companion object {

        const val EVENT_NAME = "Video_Watched"
    }

}
