/*
 * Defines an analytics event whose single detail is payProgram, with the derived name and both
 * sources handed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayNSFCCStripeEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_NSF_CC_Stripe"
        /**
         * Resolves to Pay_NSF_CC_Stripe_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    /**
     * Builds a fresh map on every call holding only PayProgram.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("PayProgram", payProgram)
    }
}
