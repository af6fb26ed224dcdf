/*
 * Records that a broadcast was opened, with its numeric ID, its type and its text as three string
 * details of a detailed analytics event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class BroadcastOpenedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val broadcastID: Int,
        val type: String,
        val text: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Broadcast_Opened"
    }

    /**
     * The full text is put in as given, with no trimming or length limit here.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Broadcast_ID", broadcastID.toString())
            put("Type", type)
            put("Text", text)
        }
    }
}
