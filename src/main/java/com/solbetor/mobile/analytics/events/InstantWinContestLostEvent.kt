/*
 * Defines an analytics event for an instant-win outcome, pairing the fixed event name and sources
 * with three numeric IDs and two text fields that are reported as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class InstantWinContestLostEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val campaignID: Int,
    val brandID: Int,
    val campaignSponsorName: String,
    val prize: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Instant_Win_Contest_Lost"
    }

    /**
     * Each Int goes through a template, so a negative ID such as -1 becomes "-1". The sponsor name
     * and prize are put verbatim under their own keys.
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
