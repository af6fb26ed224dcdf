/*
 * Records an analytics event for a primary ad opened on a QSR, with the QSR ID and ad ID as its
 * details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRPrimaryAdOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int,
    val adID: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Primary_Ad_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // Uses the same keys as the carousel ad event, so the two events differ only by name.
            put("QSR_ID", qSRID.toString())
            put("Ad_ID", adID)
        }
}
