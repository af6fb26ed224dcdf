/*
 * Matches the linked event for unlinking, with the same detail key and value but a different fixed
 * event name passed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SocialNetworkUnlinkedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val socialNetwork: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Social_Network_Unlinked" }
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Social_Network", socialNetwork)
        }
    }
}
