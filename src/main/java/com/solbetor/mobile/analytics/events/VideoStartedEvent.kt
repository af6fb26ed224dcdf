/*
 * Defines the Video_Started analytics event. Source and UI source go to the base class, and the
 * tag is the only detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class VideoStartedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val tag: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Uses the same "Tag" key as the opened and watched video events.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Tag", tag)
        }
    }

    companion object {

        const val EVENT_NAME = "Video_Started"
    }

}
