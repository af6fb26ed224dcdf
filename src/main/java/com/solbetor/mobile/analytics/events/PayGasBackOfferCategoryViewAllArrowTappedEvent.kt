package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Send when a user taps on the "View All" arrow of an offer category.
 *
 */
class PayGasBackOfferCategoryViewAllArrowTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerCategory: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            // The key and value are the same as in PayGasBackOfferCategoryViewAllTappedEvent, so
            // the two taps differ only by event name.
            put("OfferCategory", offerCategory)
        }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Category_View_All_Arrow_Tapped"
    }
}
