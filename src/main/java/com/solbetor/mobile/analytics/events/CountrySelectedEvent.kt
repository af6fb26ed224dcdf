/*
 * Analytics event for choosing a country; it extends DetailedAnalyticsEvent to report the chosen
 * country as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CountrySelectedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val country: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Country_Selected"
    }

    /**
     * The country string is stored as given, with no conversion or checking.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Country", country)
        }
    }
}
