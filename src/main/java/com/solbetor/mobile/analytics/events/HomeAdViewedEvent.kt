/*
 * Describes one analytics event whose single detail is the integer campaign ID, converted to text
 * beside the name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class HomeAdViewedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val campaignID: Int) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        // A new map each call; campaignID 0 is stored as "0".
        put("Campaign_ID", campaignID.toString())
    }

    companion object {
        const val EVENT_NAME = "Home_Ad_Viewed"
    }
}
