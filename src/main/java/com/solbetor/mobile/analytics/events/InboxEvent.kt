/*
 * Builds an analytics event that adds two message counts to its fixed name and sources, and
 * reports them as string details through getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class InboxEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val totalMessages: Int,
    val unreadMessages: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Inbox"
        const val EVENT_NAME = "Inbox_Opened"
    }

    /**
     * Each count is turned into text with toString, so 0 becomes "0" and a negative value keeps
     * its sign; no relation between the two counts is enforced here.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap<String, String>().apply {
            put("Total_Messages", totalMessages.toString())
            put("Unread_Messages", unreadMessages.toString())
        }
    }
}
