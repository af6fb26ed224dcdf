/*
 * Describes a finished price report as an analytics event. It passes EVENT_NAME and both sources
 * to DetailedAnalyticsEvent, and getDetailsMap returns the report's station, fuel product lists
 * and username flag as string pairs.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceReportCompletedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int, val reportedFuelProducts: String, val confirmedFuelProducts: String, val usernameDefaultAssigned: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Report_Completed"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // The string template turns the Int into decimal text, so station 1234 is sent as
            // "1234".
            map["Station_ID"] = "$stationID"
            map["Reported_Fuel_Products"] = reportedFuelProducts
            map["Confirmed_Fuel_Products"] = confirmedFuelProducts
            // The Boolean becomes the text "true" or "false".
            map["Username_Default_Assigned"] = "$usernameDefaultAssigned"
            return map
        }

}
