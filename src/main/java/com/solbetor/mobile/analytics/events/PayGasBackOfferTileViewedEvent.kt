/*
 * Builds the analytics event for an offer tile being viewed, passing its fixed EVENT_NAME and both
 * sources to DetailedAnalyticsEvent and exposing page, offer ID and categories as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackOfferTileViewedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val page: String,
        val offerID: String,
        val offerCategories: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * Builds a new EventDetailsMap on every call, with exactly three entries under the fixed keys
     * Page, Offer_ID and OfferCategories.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Page", page)
            put("Offer_ID", offerID)
            put("OfferCategories", offerCategories)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Tile_Viewed"
    }
}
