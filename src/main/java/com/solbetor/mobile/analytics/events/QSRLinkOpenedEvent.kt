/*
 * Records an analytics event for a link opened from a QSR, with the QSR ID and link type as its
 * details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRLinkOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int,
    val qSRLinkType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Link_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            put("QSR_ID", qSRID.toString())
            // The link type goes under the key "Type", the same key that the directions event uses
            // for its map type.
            put("Type", qSRLinkType)
        }
}
