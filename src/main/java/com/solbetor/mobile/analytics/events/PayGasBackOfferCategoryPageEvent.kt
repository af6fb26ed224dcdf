/*
 * Reports the offer category page opening. It forwards the name and sources to
 * DetailedAnalyticsEvent and records the category as one OfferCategory detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Send when a user navigates to the Offer Category Page screen.
 *
 */
class PayGasBackOfferCategoryPageEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerCategory: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Each call builds a new map, so despite the nullable return type the result is never null.
     */
    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("OfferCategory", offerCategory)
        }

    companion object {
        const val SCREEN_NAME = "Pay_GasBack_Offer_Category_Page"
        const val EVENT_NAME = "Pay_GasBack_Offer_Category_Page_Opened"
    }
}
