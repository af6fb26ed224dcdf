/*
 * Analytics event for the review prompt being opened. Name and sources go to
 * DetailedAnalyticsEvent, and the review type is added under "AppStoreReview_Type".
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class AppStoreReviewPromptEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val appStoreReviewType: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val SCREEN_NAME = "AppStoreReview_Prompt"
        /**
         * The inner template only inserts the literal "_Opened", so this still compiles to the
         * constant "AppStoreReview_Prompt_Opened".
         */
        const val EVENT_NAME = "$SCREEN_NAME${"_Opened"}"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("AppStoreReview_Type", appStoreReviewType)
        }
    }
}
