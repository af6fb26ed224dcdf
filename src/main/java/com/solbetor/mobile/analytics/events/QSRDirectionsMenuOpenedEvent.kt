/*
 * Records an analytics event for an opened QSR directions menu, with only the QSR ID as its
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRDirectionsMenuOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Directions_Menu_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // Uses the same single "QSR_ID" key as the canceled-menu event, so the two events
            // differ only by name.
            put("QSR_ID", qSRID.toString())
        }
}
