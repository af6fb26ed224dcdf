/*
 * Analytics event named "App_Launched_Deep_Link". Name and sources go to DetailedAnalyticsEvent,
 * and the deep link URL is added as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AppLaunchedDeepLinkEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val deepLinkURL: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "App_Launched_Deep_Link"
    }

    /**
     * Puts the URL under "Deep_Link_URL" unchanged. No parsing, trimming or validation happens
     * here.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Deep_Link_URL", deepLinkURL)
        }
    }
}
