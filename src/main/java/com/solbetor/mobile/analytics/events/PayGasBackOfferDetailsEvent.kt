/*
 * Reports the offer details screen opening. It forwards the name and sources to
 * DetailedAnalyticsEvent and sends the pay program, offer ID and offer type as three detail
 * entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Send when a user opens up Offer Details.
 *
 */
class PayGasBackOfferDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val gasBackOfferId: String,
    val gasBackOfferType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Keys here have no underscores, unlike Offer_ID in the search events.
     */
    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("PayProgram", payProgram)
            put("GasBackOfferId", gasBackOfferId)
            put("GasBackOfferType", gasBackOfferType)
        }

    companion object {
        const val SCREEN_NAME = "Pay_GasBack_Offer_Details"
        const val EVENT_NAME = "Pay_GasBack_Offer_Details_Opened"
    }
}
