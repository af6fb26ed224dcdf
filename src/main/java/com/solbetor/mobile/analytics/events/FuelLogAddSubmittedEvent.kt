/*
 * Defines an analytics event for a submitted new fuel log, recording five yes-or-no facts about
 * what the entry included as details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FuelLogAddSubmittedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val includedNote: Boolean,
    val includedStation: Boolean,
    val automaticStation: Boolean,
    val includedOdometer: Boolean,
    val isPayTransaction: Boolean,
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Fuel_Log_Add_Submitted"
    }

    /**
     * Turns each of the five flags into "true" or "false" under its own key; for example a log
     * with a note but no station gives Included_Note "true" and Included_Station "false".
     * Automatic_Station is stored on its own, and nothing here ties it to Included_Station.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Included_Note", includedNote.toString())
            put("Included_Station", includedStation.toString())
            put("Automatic_Station", automaticStation.toString())
            put("Included_Odometer", includedOdometer.toString())
            put("Is_Pay_Transaction", isPayTransaction.toString())
        }
    }
}
