package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * Dispatched when User navigates to the Pay Fuel Offer PwGB Card Not Used screen.
 *
 */
class PayFuelOfferPwGBCardNotUsedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * This event carries no details. Only the event name, analytics source and optional UI source
     * go to the base class.
     */
    companion object {
        const val SCREEN_NAME = "Pay_Fuel_Offer_PwGB_Card_Not_Used"
        const val EVENT_NAME = "Pay_Fuel_Offer_PwGB_Card_Not_Used_Opened"
    }
}
