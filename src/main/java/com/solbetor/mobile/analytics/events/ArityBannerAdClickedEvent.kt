/*
 * Analytics event named "Arity_Banner_Ad_Clicked". Name and sources go to DetailedAnalyticsEvent,
 * and four ad fields are added as details: type, host screen, sponsored flag text and campaign ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ArityBannerAdClickedEvent(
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
        const val EVENT_NAME = "Arity_Banner_Ad_Clicked"
    }

    /**
     * Builds a map with four keys, one per constructor string, each stored unchanged. The keys mix
     * "Banner_Ad" and "Native_Ad" wording, and ArityBannerAdViewedEvent reads the same keys, so
     * renaming one key splits the data for that field.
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
