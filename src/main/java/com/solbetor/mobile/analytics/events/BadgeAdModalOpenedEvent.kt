/*
 * Records the opening of the badge ad modal as a detailed analytics event, with the same
 * Station_ID and Ad_ID details as the clicked event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class BadgeAdModalOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int,
                              val adID: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Badge_Ad_Modal_Opened"
    }

    /**
     * Station_ID is sent as decimal text, so 12 becomes "12".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Station_ID", stationID.toString())
            put("Ad_ID", adID)
        }
    }
}
