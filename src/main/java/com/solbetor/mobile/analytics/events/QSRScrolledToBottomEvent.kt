/*
 * Records an analytics event for scrolling to the bottom of a QSR view, with only the QSR ID as
 * its detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRScrolledToBottomEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Scrolled_To_Bottom"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The Int ID is written as decimal text, since all detail values are strings.
            put("QSR_ID", qSRID.toString())
        }
}
