/*
 * Analytics event without details, passing EVENT_NAME and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollAddressAutoCompleteEvent (analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Enroll_Address_AutoComplete"
        /**
         * Derived from SCREEN_NAME, giving Pay_Enroll_Address_AutoComplete_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
