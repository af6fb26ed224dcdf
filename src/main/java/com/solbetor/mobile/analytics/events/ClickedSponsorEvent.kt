/*
 * Analytics event for a sponsor click; it extends DetailedAnalyticsEvent to report the broadcast
 * ID as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ClickedSponsorEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val broadcastID: Int
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Clicked_Sponsor"
    }

    /**
     * The Int ID is sent as text, so broadcastID 42 becomes "42"; negative values keep their sign.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Broadcast_ID", broadcastID.toString())
        }
    }
}
