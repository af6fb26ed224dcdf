/*
 * Defines a screen event that carries the offer type as its only detail on top of the base's name
 * and sources; SCREEN_NAME drops _Opened.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFuelOfferEducationIntroEvent(analyticsSource: AnalyticsSource, uiSource: String?, val fuelDiscountOfferType: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Education_Intro_Opened"
        const val SCREEN_NAME = "Pay_Fuel_Offer_Education_Intro"
    }

    /**
     * Each call returns a fresh one-entry map with Fuel_Discount_Offer_Type as its key, taken from
     * the val set at construction.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Fuel_Discount_Offer_Type", fuelDiscountOfferType)
        }
    }
}
