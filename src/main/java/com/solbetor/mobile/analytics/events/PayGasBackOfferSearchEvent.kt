package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * This event is dispatched when the Offer Search page is opened.
 *
 */
class PayGasBackOfferSearchEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * The event name is the screen name with "_Opened" added, as in the other screen events.
     */
    companion object {
        const val SCREEN_NAME = "Pay_GasBack_Offer_Search"
        const val EVENT_NAME = "Pay_GasBack_Offer_Search_Opened"
    }
}
