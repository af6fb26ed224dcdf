/*
 * Records a click on an ad in a list, carrying the station and ad identifiers as two detail
 * entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ListAdClickedEvent(analyticsSource: AnalyticsSource,
                         uiSource: String?,
                         val stationID: Int,
                         val adID: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "List_Ad_Clicked"
    }

    /**
     * Station_ID is stored as decimal text, so a stationID of 42 becomes "42"; adID is stored as
     * given.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("Ad_ID", adID)
        }
    }
}
