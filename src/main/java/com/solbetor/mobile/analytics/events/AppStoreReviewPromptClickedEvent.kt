/*
 * Analytics event named "AppStoreReview_Prompt_Clicked". Name and sources go to
 * DetailedAnalyticsEvent, and the review type is added as a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AppStoreReviewPromptClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val appStoreReviewType: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "AppStoreReview_Prompt_Clicked"
    }

    /**
     * Uses the same "AppStoreReview_Type" key as AppStoreReviewPromptEvent, so both events report
     * the type under one field.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("AppStoreReview_Type", appStoreReviewType)
        }
    }
}
