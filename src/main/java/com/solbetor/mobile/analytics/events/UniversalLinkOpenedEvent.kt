/*
 * Logs an opened universal link as a detailed analytics event whose only detail is the link text.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class UniversalLinkOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val url: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Universal_Link_Opened"
    }

    /**
     * The url is stored as given under the key Url, without parsing, trimming or encoding here.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Url", url)
    }
}
