/*
 * Logs a video request that got no ad fill as a detailed analytics event identified by a tag and a
 * watch token.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class VideoNoAdFillEvent(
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
        const val EVENT_NAME = "Video_No_Ad_Fill"
    }

    /**
     * Both strings are stored unchanged, under the same Tag and Watch_Token keys the aborted and
     * error events use.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Tag", tag)
        put("Watch_Token", watchToken)
    }
}
