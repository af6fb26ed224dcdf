/*
 * Describes one analytics event with a single string detail, the prompt name, beside the constant
 * name and sources given to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class HomePromptDisplayedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val promptName: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        // A new one-entry map is built on every call.
        put("Prompt_Name", promptName)
    }

    companion object {
        const val EVENT_NAME = "Home_Prompt_Displayed"
    }
}
