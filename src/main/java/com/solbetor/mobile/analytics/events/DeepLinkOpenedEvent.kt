/*
 * Analytics event that passes its name and sources to DetailedAnalyticsEvent and also reports the
 * deep link URL as a detail property.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * This event is sent when the user "lands" on a deep link.
 */
class DeepLinkOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val deepLinkURL: String) : DetailedAnalyticsEvent(
    EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Deep_Link_Opened"
    }

    /**
     * Each call builds a new map with a single Deep_Link_URL entry; the URL is passed through as
     * given, with no validation.
     */
    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        properties["Deep_Link_URL"] = deepLinkURL
        return properties
    }

}
