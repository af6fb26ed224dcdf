/*
 * Records an analytics event for a canceled QSR directions menu, with only the QSR ID as its
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRDirectionsMenuCanceledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Directions_Menu_Canceled"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The single detail is the Int ID written as decimal text; for example, 7 becomes "7".
            put("QSR_ID", qSRID.toString())
        }
}
