/*
 * Logs an aborted video as a detailed analytics event identified by a tag and a watch token.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class VideoAbortedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val tag: String,
    val watchToken: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Video_Aborted"
    }

    /**
     * Both strings are stored unchanged, the tag under Tag and the token under Watch_Token.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Tag", tag)
        put("Watch_Token", watchToken)
    }
}
