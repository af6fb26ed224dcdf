/*
 * Records an analytics event for a quick price report, with the station ID, station type and
 * reported fuel products as its details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QuickPriceReportedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val stationType: String,
    val reportedFuelProducts: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Quick_Price_Reported"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The Int station ID becomes decimal text, and the key is "Station_ID" rather than
            // "QSR_ID".
            put("Station_ID", stationID.toString())
            put("Station_Type", stationType)
            // The fuel products arrive as one string and are stored as given, with no splitting or
            // formatting here.
            put("Reported_Fuel_Products", reportedFuelProducts)
        }
}
