/*
 * Reports that an offer category swimlane was scrolled to its end. It forwards the name and
 * sources to DetailedAnalyticsEvent and sends the category as the one OfferCategory detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Send when a user scrolls to the end of an offer category swimlane.
 *
 */
class PayGasBackOfferCategorySwimlaneScrolledEndEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerCategory: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("OfferCategory", offerCategory)
        }

    companion object {
        /**
         * Only an event name is defined here; there is no SCREEN_NAME.
         */
        const val EVENT_NAME = "Pay_GasBack_Offer_Category_Swimlane_Scrolled_End"
    }
}
