/*
 * Reports a tap on a suggested offer in search. It forwards the name and sources to
 * DetailedAnalyticsEvent and sends the offer ID under Offer_ID, the key the search results tap
 * event also uses.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * This event is dispatched when a user taps on a suggestion.
 *
 */
class PayGasBackOfferSearchSuggestedTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerID: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("Offer_ID", offerID)
        }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Search_Suggested_Tapped"
    }
}
