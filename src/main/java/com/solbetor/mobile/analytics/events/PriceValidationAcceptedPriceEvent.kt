/*
 * Records a price that was accepted after validation. It sends the station, validation type, fuel,
 * the min and max bounds and the entered price as details through getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceValidationAcceptedPriceEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int, val validationType: String, val fuelName: String, val minPrice: String, val maxPrice: String, val enteredPrice: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Validation_Accepted_Price"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // Only stationID is converted, for example 88 becomes "88".
            map["Station_ID"] = "$stationID"
            map["Validation_Type"] = validationType
            map["Fuel_Name"] = fuelName
            // Min, max and entered prices arrive as strings and are passed through without
            // parsing, so their number format is whatever the caller produced.
            map["Min_Price"] = minPrice
            map["Max_Price"] = maxPrice
            map["Entered_Price"] = enteredPrice
            return map
        }

}
