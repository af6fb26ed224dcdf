/*
 * Defines an analytics event named by EVENT_NAME. It forwards source and nullable UI source to the
 * superclass and reports one detail, the enrollment configuration variant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PaySavingsTabJoinedTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enrollmentConfigurationVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Returns a new single-entry map keyed EnrollmentConfigurationVariant. The value is
        // spelled the same way as the matching key in the tab-opened event.
        return EventDetailsMap<String, String>().apply {
            put("EnrollmentConfigurationVariant", enrollmentConfigurationVariant)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Savings_Tab_Joined_Tapped"
    }
}
