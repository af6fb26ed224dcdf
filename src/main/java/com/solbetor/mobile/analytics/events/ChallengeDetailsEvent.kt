/*
 * Analytics event for opening a challenge's details; it extends DetailedAnalyticsEvent to report
 * the challenge title as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ChallengeDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val title: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Challenge_Details_Opened"
        internal const val SCREEN_NAME = "Challenge_Details"
    }

    /**
     * The title is stored unchanged and is the only entry in the map.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Title", title)
        }
    }
}
