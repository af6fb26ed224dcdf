/*
 * Defines the analytics event for opening an instant-win campaign. It carries the fixed event
 * name, the sources and five campaign fields, and its companion also holds a separate screen-name
 * constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class InstantWinEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val campaignID: Int,
    val brandID: Int,
    val campaignSponsorName: String,
    val prize: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Instant_Win"
        const val EVENT_NAME = "Instant_Win_Opened"
    }

    /**
     * Only EVENT_NAME reaches the base constructor; SCREEN_NAME plays no part here. The IDs become
     * decimal text, so a stationID of 12 becomes "12", and the strings are put as given.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", "$stationID")
            put("Campaign_ID", "$campaignID")
            put("Brand_ID", "$brandID")
            put("Campaign_Sponsor_Name", campaignSponsorName)
            put("Prize", prize)
        }
    }
}
