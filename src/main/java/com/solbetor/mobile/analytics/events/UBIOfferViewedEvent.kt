/*
 * Logs that a UBI offer was viewed as a detailed analytics event whose two caller-supplied strings
 * form its details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class UBIOfferViewedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val uBIOfferStatus: String,
    val emailCampaign: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "UBI_Offer_Viewed"
    }

    /**
     * Both strings are stored unchanged, status first under UBI_Offer_Status and then the campaign
     * under Email_Campaign.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("UBI_Offer_Status", uBIOfferStatus)
        put("Email_Campaign", emailCampaign)
    }
}
