/*
 * Records that a sponsored station was shown in a list, using the same two keys as the
 * sponsored-station click event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ListSponsoredStationViewedEvent(analyticsSource: AnalyticsSource,
                           uiSource: String?,
                           val stationID: Int,
                           val campaignID: Int) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "List_Sponsored_Station_Viewed"
    }

    /**
     * Both Int identifiers are converted with toString, which keeps the sign, so a campaignID of
     * -1 becomes "-1".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("Campaign_ID", campaignID.toString())
        }
    }
}
