/*
 * Builds an analytics event under the prevented name. The name and both sources go to the
 * DetailedAnalyticsEvent constructor, and getDetailsMap reports only the station ID.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RateThisStationPreventedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * The return type is nullable, but this body always returns a new map holding exactly one key.
     */
    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            details["Station_ID"] = stationID.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Rate_This_Station_Prevented"
    }
}
