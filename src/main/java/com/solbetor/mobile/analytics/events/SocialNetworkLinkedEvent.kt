/*
 * Describes a social-network-linked analytics event, giving the base class its fixed name and
 * sources and reporting one detail, the network string, unchanged.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SocialNetworkLinkedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val socialNetwork: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Social_Network_Linked" }
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Social_Network", socialNetwork)
        }
    }
}
