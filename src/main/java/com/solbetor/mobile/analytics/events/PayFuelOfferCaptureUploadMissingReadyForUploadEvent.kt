/*
 * Defines a detail-free screen event with the longest name in this group; SCREEN_NAME repeats
 * EVENT_NAME minus _Opened, and the base gets both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayFuelOfferCaptureUploadMissingReadyForUploadEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Fuel_Offer_Capture_Upload_Missing_Ready_For_Upload_Opened"
        const val SCREEN_NAME = "Pay_Fuel_Offer_Capture_Upload_Missing_Ready_For_Upload"
    }
}
