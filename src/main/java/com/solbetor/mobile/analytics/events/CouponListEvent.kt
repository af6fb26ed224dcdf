/*
 * Analytics event for opening the coupon list; it extends DetailedAnalyticsEvent to report the
 * offer IDs as one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CouponListEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerIDs: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Coupon_List_Opened"
        internal const val SCREEN_NAME = "Coupon_List"
    }

    /**
     * All offer IDs arrive as one String and are stored as given; this class does not join or
     * split them.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Offer_IDs", offerIDs)
        }
    }
}
