/*
 * Records an analytics event for a received push message. Its details carry the message title,
 * text and deep link URL as string values.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PushMessageReceivedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val title: String,
    val text: String,
    val deepLinkURL: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Push_Message_Received"
    }

    /**
     * The values are put in unchanged, so an empty title or text is stored as an empty string
     * rather than being left out.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            put("Title", title)
            put("Text", text)
            put("Deep_Link_URL", deepLinkURL)
        }
}
