/*
 * Records a click on a sponsored station in a list, sending the station and campaign numbers as
 * two detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ListSponsoredStationClickedEvent(analyticsSource: AnalyticsSource,
                           uiSource: String?,
                           val stationID: Int,
                           val campaignID: Int) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "List_Sponsored_Station_Clicked"
    }

    /**
     * Both Int fields are turned into decimal text, so a stationID of 7 and a campaignID of 1203
     * give Station_ID "7" and Campaign_ID "1203".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("Campaign_ID", campaignID.toString())
        }
    }
}
