/*
 * Analytics event with no details; only the constant name, the analytics source and the nullable
 * UI source go to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountListCoachmarkEvent(analyticsSource: AnalyticsSource, uiSource: String?):
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Dynamic_Discount_List_Coachmark"
    }
}
