/*
 * Records the opening of the price report screen. The station, fuel, search and discount alert
 * values go into the map that getDetailsMap returns, under keys fixed in this class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceReportEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int, val stationType: String, val fuelName: String, val stationName: String, val searchType: String, val discountAlert: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Report_Opened"
        /**
         * SCREEN_NAME is a separate label from EVENT_NAME and is not part of the details map.
         */
        const val SCREEN_NAME = "Price_Report"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // Only stationID is converted, to decimal text. The String fields are stored exactly
            // as the caller passed them.
            map["Station_ID"] = "$stationID"
            map["Station_Type"] = stationType
            map["Fuel_Name"] = fuelName
            map["Station_Name"] = stationName
            map["Search_Type"] = searchType
            map["Discount_Alert"] = discountAlert
            return map
        }

}
