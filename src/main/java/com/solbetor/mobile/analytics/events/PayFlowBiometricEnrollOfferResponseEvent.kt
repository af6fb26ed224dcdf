/*
 * Records the biometric enrollment offer response event, carrying both the pay program and the
 * response string as details beside the name and sources passed to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowBiometricEnrollOfferResponseEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val mobilePaymentsBiometricsEnrollResponse: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Biometric_Enroll_Offer_Response"
    }

    /**
     * Adds two entries under distinct keys, and the response value is stored exactly as the caller
     * passed it, with no check of its content.
     */
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        map.put("Mobile_Payments_Biometrics_Enroll_Response", mobilePaymentsBiometricsEnrollResponse)
        return map
    }
}
