/*
 * Records an analytics event for a QSR phone action being opened, with only the QSR ID as its
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRPhoneOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Phone_Opened"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The Int ID is stored as decimal text; for example, 15 becomes "15".
            put("QSR_ID", qSRID.toString())
        }
}
