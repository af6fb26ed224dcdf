/*
 * Builds an analytics event that is sent under the fixed EVENT_NAME and carries a station ID and
 * five offer strings. The base DetailedAnalyticsEvent receives the name and both sources, and
 * getDetailsMap turns the fields into pairs under fixed keys.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFuelOfferActivatedTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val fuelDiscountOfferType: String,
    val payProgram: String,
    val fuelDiscountOfferStyle: String,
    val pPG: String,
    val discount: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Every value must be a String, so stationID is the only field converted; for example, 1234
     * goes out as "1234".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Station_ID", stationID.toString())
            put("Fuel_Discount_Offer_Type", fuelDiscountOfferType)
            put("PayProgram", payProgram)
            put("Fuel_Discount_Offer_Style", fuelDiscountOfferStyle)
            put("PPG", pPG)
            put("Discount", discount)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Activated_Tapped"
    }
}
