package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * This event is dispatched when the user enters text into the search field.
 *
 */
class PayGasBackOfferSearchEnteredTextEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * This event carries no details. The typed text is sent as "Search_Value" by
     * PayGasBackOfferSearchTextEvent.
     */
    companion object {
        const val EVENT_NAME = "Pay_GasBack_Offer_Search_Entered_Text"
    }
}
