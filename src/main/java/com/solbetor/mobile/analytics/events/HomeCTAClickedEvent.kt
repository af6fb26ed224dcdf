/*
 * Describes one analytics event with a single string detail naming the home screen section, beside
 * the name and sources given to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class HomeCTAClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val homeScreenSection: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        // A new one-entry map each call.
        put("Home_Screen_Section", homeScreenSection)
    }

    companion object {
        const val EVENT_NAME = "Home_CTA_Clicked"
    }
}
