/*
 * Records the completed fuel offer activation with the station, the discount offer type and the
 * pay program as details, alongside the fixed name and sources handed to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFuelOfferActivatedCompleteEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val stationID: Int,
    val fuelDiscountOfferType: String,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Activated_Complete"
    }

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        // The Int station ID is turned into text with toString, so 4021 becomes "4021" and a
        // negative ID keeps its minus sign.
        map.put("Station_ID", stationID.toString())
        map.put("Fuel_Discount_Offer_Type", fuelDiscountOfferType)
        map.put("PayProgram", payProgram)
        return map
    }
}
