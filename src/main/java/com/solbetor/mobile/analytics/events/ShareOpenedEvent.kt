/*
 * Analytics event noting whether sharing was opened from the landing screen, sent as one detail
 * with the fixed name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ShareOpenedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val openedFromLandingScreen: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Share_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // This is stored as "true" or "false".
            put("Opened_From_Landing_Screen", openedFromLandingScreen.toString())
        }
}
