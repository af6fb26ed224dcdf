/*
 * Reports the receipt capture library screen opening with no detail entries; the constructor
 * forwards EVENT_NAME and both sources unchanged to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * Dispatched when user navigates receipt capture library flow.
 *
 */
class PayFuelOfferReceiptCaptureLibraryEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Pay_Fuel_Offer_Receipt_Capture_Library"
        const val EVENT_NAME = "Pay_Fuel_Offer_Receipt_Capture_Library_Opened"
    }
}
