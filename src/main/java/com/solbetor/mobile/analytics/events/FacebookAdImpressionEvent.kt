/*
 * Builds an event for an ad impression, with the placement ID as its only detail under the
 * Placement_ID key that the click event also uses.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FacebookAdImpressionEvent(analyticsSource: AnalyticsSource, uiSource: String?, val placementID: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Facebook_Ad_Impression"
    }

    /**
     * A new map is built on each call, holding the ID as given.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Placement_ID"] = placementID
            return map
        }
}
