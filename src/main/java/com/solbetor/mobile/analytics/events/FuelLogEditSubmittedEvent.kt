/*
 * Defines an analytics event for a submitted fuel log edit, recording four yes-or-no facts about
 * the entry as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FuelLogEditSubmittedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val includedNote: Boolean,
    val includedStation: Boolean,
    val includedOdometer: Boolean,
    val isPayTransaction: Boolean,
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Fuel_Log_Edit_Submitted"
    }

    /**
     * Uses the same keys as the add-submitted event but has no Automatic_Station entry; each flag
     * is stored as "true" or "false".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Included_Note", includedNote.toString())
            put("Included_Station", includedStation.toString())
            put("Included_Odometer", includedOdometer.toString())
            put("Is_Pay_Transaction", isPayTransaction.toString())
        }
    }
}
