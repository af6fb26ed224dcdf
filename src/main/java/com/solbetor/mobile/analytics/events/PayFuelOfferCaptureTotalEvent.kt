/*
 * Defines a detail-free screen event whose SCREEN_NAME is EVENT_NAME without _Opened; only the
 * name and sources reach the base.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayFuelOfferCaptureTotalEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Capture_Total_Opened"
        const val SCREEN_NAME = "Pay_Fuel_Offer_Capture_Total"
    }
}
