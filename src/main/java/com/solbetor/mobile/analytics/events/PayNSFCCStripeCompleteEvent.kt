/*
 * Defines an analytics event that adds payProgram as its only detail; the base class gets the
 * derived name and both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayNSFCCStripeCompleteEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_NSF_CC_Stripe_Complete"
        /**
         * Resolves to Pay_NSF_CC_Stripe_Complete_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    /**
     * Returns a new map with exactly one entry, PayProgram.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("PayProgram", payProgram)
    }
}
