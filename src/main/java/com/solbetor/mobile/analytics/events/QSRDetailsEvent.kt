/*
 * Records an analytics event for opening QSR details, with the QSR ID, station type and sort type
 * as its details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int,
    val stationType: String,
    val sortType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Details_Opened"
        /**
         * Declared next to EVENT_NAME, but with a separate screen name value.
         */
        const val SCREEN_NAME = "QSR_Details"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The Int ID becomes decimal text, and the two type strings are stored as they are
            // given.
            put("QSR_ID", qSRID.toString())
            put("Station_Type", stationType)
            put("Sort_Type", sortType)
        }
}
