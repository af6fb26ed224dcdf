/*
 * Defines the Video_Opened analytics event. It passes source and UI source to the base class and
 * supplies the video tag as its only detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class VideoOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val tag: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new map that holds only the "Tag" key.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Tag", tag)
        }
    }

    companion object {

        const val EVENT_NAME = "Video_Opened"
    }

}
