/*
 * Reports the fuel offer education time screen opening. It hands the event name and both sources
 * to DetailedAnalyticsEvent and adds the offer type as its one detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Dispatched when User navigates to Fuel Offer Education Time screen.
 *
 */
class PayFuelOfferEducationTimeEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val fuelDiscountOfferType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Builds a fresh map on each call, so this override never returns null.
     */
    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("Fuel_Discount_Offer_Type", fuelDiscountOfferType)
        }

    companion object {
        const val SCREEN_NAME = "Pay_Fuel_Offer_Education_Time"
        const val EVENT_NAME = "Pay_Fuel_Offer_Education_Time_Opened"
    }
}
