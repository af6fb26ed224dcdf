/*
 * Describes the station-details-opened event, carrying ten station attributes that getDetailsMap
 * turns into string details under fixed keys, and exposes a screen name beside the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val brandName: String,
    val stationType: String,
    val sortType: String,
    val starRating: Double,
    val mobilePay: Boolean,
    val fuelDiscountOfferType: String,
    val fuelDiscountOfferStyle: String,
    val pPG: String,
    val discount: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Station_Details"
        const val EVENT_NAME = "Station_Details_Opened"
    }

    /**
     * Numeric and boolean fields are stringified with toString: stationID 7 gives "7", starRating
     * 4.0 gives "4.0", and mobilePay true gives "true".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("Brand_Name", brandName)
            put("Station_Type", stationType)
            put("Sort_Type", sortType)
            put("Star_Rating", starRating.toString())
            put("Mobile_Pay", mobilePay.toString())
            put("Fuel_Discount_Offer_Type", fuelDiscountOfferType)
            put("Fuel_Discount_Offer_Style", fuelDiscountOfferStyle)
            // The pPG field is reported under the key PPG, and the other string fields are put
            // unchanged.
            put("PPG", pPG)
            put("Discount", discount)
        }
    }
}
