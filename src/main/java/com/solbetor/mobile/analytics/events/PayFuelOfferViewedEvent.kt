/*
 * Reports a viewed fuel discount offer. It forwards the event name and sources to
 * DetailedAnalyticsEvent and turns station ID, offer type, offer style, PPG and discount into five
 * string detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Dispatched when a Fuel Discount Offer is viewed.
 *
 */
class PayFuelOfferViewedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val fuelDiscountOfferType: String,
    val fuelDiscountOfferStyle: String,
    val pPG: String,
    val discount: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            // Station ID is the only numeric field, so it is converted to text; for example, 1234
            // becomes "1234".
            put("Station_ID", stationID.toString())
            put("Fuel_Discount_Offer_Type", fuelDiscountOfferType)
            put("Fuel_Discount_Offer_Style", fuelDiscountOfferStyle)
            put("PPG", pPG)
            put("Discount", discount)
        }

    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Viewed"
    }
}
