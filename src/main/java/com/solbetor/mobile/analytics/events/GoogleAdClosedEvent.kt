/*
 * Describes one analytics event carrying the ad unit ID as its only detail, next to the constant
 * name and sources handed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class GoogleAdClosedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val adUnitID: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * A new one-entry map is built on every call.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("Ad_Unit_ID", adUnitID)
    }

    companion object {
        const val EVENT_NAME = "Google_Ad_Closed"
    }
}
