/*
 * Describes the price-report-abandoned analytics event, which carries the numeric station ID as
 * its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceReportAbandonedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            // The integer becomes its decimal text, so a stationID of 1234 is stored as "1234" and
            // -5 as "-5".
            map["Station_ID"] = stationID.toString()
            return map
        }

    companion object {
        const val EVENT_NAME = "Price_Report_Abandoned"
    }
}
