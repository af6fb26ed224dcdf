/*
 * Describes one analytics event whose single detail is the integer campaign ID, turned into text
 * beside the name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class HomeAdModalOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val campaignID: Int
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        // A fresh map per call; campaignID 3 is stored as "3".
        put("Campaign_ID", campaignID.toString())
    }

    companion object {
        const val EVENT_NAME = "Home_Ad_Modal_Opened"
    }
}
