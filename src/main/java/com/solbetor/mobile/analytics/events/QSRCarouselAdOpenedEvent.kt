/*
 * Records an analytics event for a carousel ad opened on a QSR, with the QSR ID and ad ID as its
 * details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRCarouselAdOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int,
    val adID: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Carousel_Ad_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The details map holds only strings, so the Int ID is turned into decimal text; for
            // example, 42 becomes "42".
            put("QSR_ID", qSRID.toString())
            put("Ad_ID", adID)
        }
}
