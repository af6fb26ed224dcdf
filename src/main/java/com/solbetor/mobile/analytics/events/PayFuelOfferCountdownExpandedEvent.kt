/*
 * Defines a detail-free event that has no SCREEN_NAME; it passes only EVENT_NAME and the sources
 * to the base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayFuelOfferCountdownExpandedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Countdown_Expanded"
    }
}
