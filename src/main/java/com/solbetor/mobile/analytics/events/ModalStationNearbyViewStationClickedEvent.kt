/*
 * Records a click on the view-station control in the nearby-station modal, with the station ID and
 * the CTA name as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ModalStationNearbyViewStationClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val stationID: Int, val cTAName: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        // The ID is stored as decimal text (for example 7 becomes "7"), while the CTA name is
        // stored as given.
        map["Station_ID"] = stationID.toString()
        map["CTA_Name"] = cTAName
        return map
    }

    companion object {

        const val EVENT_NAME = "Modal_Station_Nearby_View_Station_Clicked"
    }
}
