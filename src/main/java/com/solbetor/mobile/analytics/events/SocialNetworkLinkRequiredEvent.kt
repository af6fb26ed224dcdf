/*
 * Describes a social-network-link-required analytics event: the base class gets the fixed event
 * name and both sources, and getDetailsMap adds the network and user-found strings unchanged.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SocialNetworkLinkRequiredEvent(
    analyticsSource: AnalyticsSource, uiSource: String?, val socialNetwork: String, val userFound: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Social_Network_Link_Required" }
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Social_Network", socialNetwork)
            put("User_Found", userFound)
        }
    }
}
