/*
 * Analytics event carrying no details; its constructor forwards the constant EVENT_NAME plus the
 * analytics source and nullable UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountEducationTutorial3CloseClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Dynamic_Discount_Education_Tutorial3_Close_Clicked"
    }
}
