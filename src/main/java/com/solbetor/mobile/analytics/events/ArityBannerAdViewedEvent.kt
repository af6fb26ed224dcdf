/*
 * Analytics event named "Arity_Banner_Ad_Viewed". It takes the same four ad fields as the clicked
 * event and passes name and sources to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ArityBannerAdViewedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val arityBannerAdType: String,
    val arityBannerAdHostScreen: String,
    val arityNativeAdSponsored: String,
    val arityNativeAdCampaignID: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "Arity_Banner_Ad_Viewed"
    }

    /**
     * Puts the four strings unchanged under the same four keys as ArityBannerAdClickedEvent.
     * Keeping the keys identical lets views and clicks for one ad be matched field by field.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Arity_Banner_Ad_Type", arityBannerAdType)
            put("Arity_Banner_Ad_Host_Screen", arityBannerAdHostScreen)
            put("Arity_Native_Ad_Sponsored", arityNativeAdSponsored)
            put("Arity_Native_Ad_Campaign_ID", arityNativeAdCampaignID)
        }
    }
}
