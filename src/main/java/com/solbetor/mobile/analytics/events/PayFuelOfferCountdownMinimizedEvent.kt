/*
 * Defines a detail-free event that has no SCREEN_NAME, forwarding EVENT_NAME and both sources
 * unchanged to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayFuelOfferCountdownMinimizedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Countdown_Minimized"
    }
}
