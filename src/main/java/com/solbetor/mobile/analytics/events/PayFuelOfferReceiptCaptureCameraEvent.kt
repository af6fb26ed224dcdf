/*
 * Reports the receipt capture camera screen opening with no detail entries; only EVENT_NAME, not
 * SCREEN_NAME, is passed to BaseAnalyticsEvent along with the sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * Dispatched when user navigates the receipt capture camera flow.
 *
 */
class PayFuelOfferReceiptCaptureCameraEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Pay_Fuel_Offer_Receipt_Capture_Camera"
        const val EVENT_NAME = "Pay_Fuel_Offer_Receipt_Capture_Camera_Opened"
    }
}
