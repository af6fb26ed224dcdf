/*
 * Defines a detailed analytics event whose one detail is the enrollment configuration variant
 * rather than a pay program; the fixed name and both sources are handed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankAlreadyLinkedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val enrollmentConfigurationVariant: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Already_Linked_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Already_Linked"
    }
    /**
     * Creates a new map per call holding only the EnrollmentConfigurationVariant key, with the
     * value copied as given.
     */
    override fun getDetailsMap(): Map<String, String?> {
        val details = EventDetailsMap<String, String?>()
        details["EnrollmentConfigurationVariant"] = enrollmentConfigurationVariant
        return details
    }
}
