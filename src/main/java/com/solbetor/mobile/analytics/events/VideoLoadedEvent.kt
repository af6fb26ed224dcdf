/*
 * Logs a loaded video as a detailed analytics event identified by a single tag.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class VideoLoadedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val tag: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Video_Loaded"
    }

    /**
     * The tag is stored unchanged under the key Tag, matching the key the other video events use.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Tag", tag)
    }
}
