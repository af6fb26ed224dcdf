/*
 * Analytics event for opening one coupon's details; it extends DetailedAnalyticsEvent to report
 * that offer's ID as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CouponDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerID: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Coupon_Details_Opened"
        internal const val SCREEN_NAME = "Coupon_Details"
    }

    /**
     * The offer ID is a String and is put in unchanged.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Offer_ID", offerID)
        }
    }
}
