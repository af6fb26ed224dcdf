/*
 * Records an analytics event for an expanded QSR map, with only the QSR ID as its detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRMapExpandedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Map_Expanded"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // Uses the same single key as the contracted-map event, so the two events differ only
            // by name.
            put("QSR_ID", qSRID.toString())
        }
}
