/*
 * Records a tap on the badge ad modal as a detailed analytics event, with the station ID and the
 * ad ID as its two string details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class BadgeAdModalClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int,
                               val adID: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Badge_Ad_Modal_Clicked"
    }

    /**
     * Station_ID is the Int written as decimal text, so a stationID of 7 is stored as "7"; Ad_ID
     * is stored as given.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Station_ID", stationID.toString())
            put("Ad_ID", adID)
        }
    }
}
