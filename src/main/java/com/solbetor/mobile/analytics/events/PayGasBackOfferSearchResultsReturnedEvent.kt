/*
 * Reports the results of an offer search. It sends the offer IDs as one string and the number of
 * results as text, as two detail entries, through DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * This event is dispatched when the user receives results on their search.
 *
 */
class PayGasBackOfferSearchResultsReturnedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerIDs: String,
    val resultCount: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("Offer_IDs", offerIDs)
            // The count is converted to text; for example, 0 results gives "0".
            put("Result_Count", resultCount.toString())
        }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Search_Results_Returned"
    }
}
