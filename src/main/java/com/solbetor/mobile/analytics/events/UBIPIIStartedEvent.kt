/*
 * Logs the start of UBI PII entry as a detailed analytics event with one string detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class UBIPIIStartedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val fields: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "UBI_PII_Started"
    }

    /**
     * The fields value is stored as one string exactly as the caller built it, under the key
     * Fields.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("Fields", fields)
    }
}
