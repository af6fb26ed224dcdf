/*
 * Describes one analytics event carrying the ad unit ID as its only detail, alongside the constant
 * name and both sources handed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class GoogleAdOpenedLeavingApplicationEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val adUnitID: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * Every call builds a fresh one-entry map under the same key as the other ad events.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("Ad_Unit_ID", adUnitID)
    }

    companion object {
        const val EVENT_NAME = "Google_Ad_Opened_Leaving_Application"
    }
}
