/*
 * Defines the analytics event for opening the Pay_Enroll_Edit_Shipping screen. It reports the
 * enrollment configuration variant as its single detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollEditShippingEvent constructor(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enrollmentConfigurationVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * Each call builds a new map holding only "EnrollmentConfigurationVariant".
     */
    override fun getDetailsMap(): Map<String, String> {
            return EventDetailsMap<String, String>().apply {
                put("EnrollmentConfigurationVariant", enrollmentConfigurationVariant)
            }
        }

    companion object {
        const val SCREEN_NAME = "Pay_Enroll_Edit_Shipping"

        /**
         * SCREEN_NAME is interpolated at compile time, so this is
         * "Pay_Enroll_Edit_Shipping_Opened".
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
