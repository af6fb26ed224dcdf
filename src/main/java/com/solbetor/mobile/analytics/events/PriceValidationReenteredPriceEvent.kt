/*
 * Records a price that was re-entered after validation. It uses the same six detail keys as
 * PriceValidationAcceptedPriceEvent, so the two differ only in EVENT_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceValidationReenteredPriceEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int, val validationType: String, val fuelName: String, val minPrice: String, val maxPrice: String, val enteredPrice: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Validation_Reentered_Price"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // The station ID goes out as decimal text, for example 88 becomes "88".
            map["Station_ID"] = "$stationID"
            map["Validation_Type"] = validationType
            map["Fuel_Name"] = fuelName
            // The bounds and the entered price are copied as given, with no numeric check or
            // reformatting here.
            map["Min_Price"] = minPrice
            map["Max_Price"] = maxPrice
            map["Entered_Price"] = enteredPrice
            return map
        }

}
