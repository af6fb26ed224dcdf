/*
 * Analytics event for a sent car recall notification; it extends DetailedAnalyticsEvent to report
 * the vehicle's year, make and model as string details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CarRecallNotificationSentEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val year: Int,
    val make: String,
    val model: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_Recall_Notification_Sent"
    }

    /**
     * The year is turned into text, so 2018 becomes "2018"; make and model go in unchanged.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Year", year.toString())
            put("Make", make)
            put("Model", model)
        }
    }
}
