/*
 * Logs a video error as a detailed analytics event that pairs the tag and watch token with a text
 * error description.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class VideoErrorEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val tag: String,
    val watchToken: String,
    val errorDescription: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Video_Error"
    }

    /**
     * All three strings are stored unchanged; the description is sent as given under
     * Error_Description, beside Tag and Watch_Token.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Tag", tag)
        put("Watch_Token", watchToken)
        put("Error_Description", errorDescription)
    }
}
