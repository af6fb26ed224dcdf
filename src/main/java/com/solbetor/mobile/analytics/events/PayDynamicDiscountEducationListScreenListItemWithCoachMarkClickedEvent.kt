/*
 * Analytics event with no extra details; the constant EVENT_NAME, the analytics source and the
 * nullable UI source all go to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountEducationListScreenListItemWithCoachMarkClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Dynamic_Discount_Education_ListScreen_ListItemWithCoachMark_Clicked"
    }
}
