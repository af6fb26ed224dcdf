/*
 * Describes one analytics event whose single detail is the integer campaign ID, sent as text next
 * to the name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class HomeAdFooterModalOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val campaignID: Int
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        // The Int becomes decimal text, for example campaignID 42 gives "42" and -7 gives "-7".
        put("Campaign_ID", campaignID.toString())
    }

    companion object {
        const val EVENT_NAME = "Home_Ad_Footer_Modal_Opened"
    }
}
