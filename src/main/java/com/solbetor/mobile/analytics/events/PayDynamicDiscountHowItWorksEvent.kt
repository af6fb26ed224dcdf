/*
 * Detail-free analytics event passing EVENT_NAME and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountHowItWorksEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Dynamic_Discount_How_It_Works"
        /**
         * Spelled out in full, not built from SCREEN_NAME, so the two must be edited together.
         */
        const val EVENT_NAME = "Pay_Dynamic_Discount_How_It_Works_Opened"
    }
}
