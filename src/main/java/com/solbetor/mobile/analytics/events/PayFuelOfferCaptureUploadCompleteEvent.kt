/*
 * Defines a detail-free screen event that hands the fixed EVENT_NAME and the caller's sources to
 * the base; SCREEN_NAME drops the _Opened suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayFuelOfferCaptureUploadCompleteEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Capture_Upload_Complete_Opened"
        const val SCREEN_NAME = "Pay_Fuel_Offer_Capture_Upload_Complete"
    }
}
