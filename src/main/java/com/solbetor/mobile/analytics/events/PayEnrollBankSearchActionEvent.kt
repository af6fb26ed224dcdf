/*
 * Builds an analytics event that passes a fixed name, the analytics source and a nullable UI
 * source to the detailed base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEnrollBankSearchActionEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val plaid: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Search_Action_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Search_Action"
    }

    override fun getDetailsMap(): Map<String, String?> {
        val props = EventDetailsMap<String, String?>()
        // The flag is sent as text, so true becomes "true".
        props["Plaid"] = plaid.toString()

        return props
    }
}
