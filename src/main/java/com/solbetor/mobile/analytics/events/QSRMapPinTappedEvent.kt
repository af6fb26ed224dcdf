/*
 * Records an analytics event for a tapped QSR map pin, with the QSR ID, whether the pin is primary
 * and the search type as its details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class QSRMapPinTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val qSRID: Int,
    val isPrimary: Boolean,
    val searchType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "QSR_Map_Pin_Tapped"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            put("QSR_ID", qSRID.toString())
            // Boolean.toString gives "true" or "false", so the flag is stored as lowercase text.
            put("Is_Primary", isPrimary.toString())
            put("Search_Type", searchType)
        }
}
