/*
 * Analytics event with no details; only its constant name, the analytics source and a nullable UI
 * source reach BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountDetailsCoachmarkEvent (analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Dynamic_Discount_Details_Coachmark"
    }
}
