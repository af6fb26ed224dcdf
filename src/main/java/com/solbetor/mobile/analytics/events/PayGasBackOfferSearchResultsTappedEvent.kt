package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * This event is dispatched when the user taps on a result when doing a search.
 *
 */
class PayGasBackOfferSearchResultsTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerID: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            // This uses the same "Offer_ID" key as the suggested-tap event, so a result tap and a
            // suggestion tap differ only by event name.
            put("Offer_ID", offerID)
        }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Search_Results_Tapped"
    }
}
