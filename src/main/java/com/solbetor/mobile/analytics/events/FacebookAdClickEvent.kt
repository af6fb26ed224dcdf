/*
 * Builds an event for a click on an ad, identified only by its placement ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FacebookAdClickEvent(analyticsSource: AnalyticsSource, uiSource: String?, val placementID: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Facebook_Ad_Click"
    }

    /**
     * Returns a new one-entry map keyed Placement_ID, the same key the ad impression event uses.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Placement_ID"] = placementID
            return map
        }
}
