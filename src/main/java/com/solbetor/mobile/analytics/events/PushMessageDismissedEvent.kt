/*
 * Records an analytics event for a dismissed push message. Its details carry the message title,
 * text and deep link URL as string values.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PushMessageDismissedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val title: String,
    val text: String,
    val deepLinkURL: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Push_Message_Dismissed"
    }

    /**
     * Each call builds a new map from the three constructor values, and apply returns that same
     * map as the result.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            put("Title", title)
            put("Text", text)
            put("Deep_Link_URL", deepLinkURL)
        }
}
