/*
 * Records that a blog was opened as a detailed analytics event. The URL passed in is put in the
 * details under the Url key without change.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class BlogOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val url: String) :
    DetailedAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Blog_Opened"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Url", url)
        }
    }
}
