/*
 * Reports a tap on an offer category pill. It has no SCREEN_NAME and records the tapped category
 * under the OfferCategory key, the same key the category page event uses.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Send when a user taps on an offer category pill.
 *
 */
class PayGasBackOfferCategoryPillTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerCategory: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("OfferCategory", offerCategory)
        }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Category_Pill_Tapped"
    }
}
