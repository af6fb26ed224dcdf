/*
 * Builds an analytics event with no details; it hands only its fixed name, analytics source and
 * nullable UI source to the base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollBankSearchExitEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Search_Exit_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Search_Exit"
    }
}
