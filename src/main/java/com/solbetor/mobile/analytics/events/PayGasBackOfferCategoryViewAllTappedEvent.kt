/*
 * Reports a tap on an offer category's View All control, with the category sent under the
 * OfferCategory key that the other category events also use.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Send when a user taps on "View All" of an offer category.
 *
 */
class PayGasBackOfferCategoryViewAllTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerCategory: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new single-entry map, so the result is never null.
     */
    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("OfferCategory", offerCategory)
        }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Category_View_All_Tapped"
    }
}
