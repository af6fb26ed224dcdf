/*
 * Defines an analytics event with no details. It passes only EVENT_NAME, the source and the
 * optional UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PaySavingsLearnMoreEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Savings_Learn_More_Opened"
        /**
         * Not handed to the superclass by this class.
         */
        const val SCREEN_NAME = "Pay_Savings_Learn_More"
    }
}
