/*
 * Plain analytics event without a detail map; BaseAnalyticsEvent receives the constant EVENT_NAME,
 * the analytics source and the nullable UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountEducationListScreenCoachMarkClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Dynamic_Discount_Education_ListScreen_CoachMark_Clicked"
    }
}
