/*
 * Reports the text a user searched for, sending it under Search_Value through
 * DetailedAnalyticsEvent's details map along with the forwarded event name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayGasBackOfferSearchTextEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val searchValue: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): MutableMap<String, String?>? =
        EventDetailsMap<String, String?>().apply {
            put("Search_Value", searchValue)
        }

    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Search_Text"
    }
}
