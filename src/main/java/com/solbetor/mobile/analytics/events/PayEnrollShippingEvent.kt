/*
 * Opened event for the shipping screen that reports the enrollment configuration variant and
 * exposes a screen name beside the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollShippingEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val enrollmentConfigurationVariant: String
): DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Shipping_Opened"
        /**
         * Screen label equal to EVENT_NAME without the _Opened suffix.
         */
        const val SCREEN_NAME = "Pay_Enroll_Shipping"
    }

    /**
     * Builds a fresh one-entry map each call, using the EnrollmentConfigurationVariant key that
     * the start event also sends.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("EnrollmentConfigurationVariant", enrollmentConfigurationVariant)
        }
    }
}
