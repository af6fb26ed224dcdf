/*
 * Defines a detail-free event without a SCREEN_NAME; the base receives the fixed EVENT_NAME and
 * the sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayFuelOfferCountdownViewedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Countdown_Viewed"
    }
}
