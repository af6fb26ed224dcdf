/*
 * Records the win-back turn-drives-off click as a detailed analytics event. getDetailsMap returns
 * a new map with the opt-out variant under Drives_Opt_Out_Variant, the same key that the win-back
 * opened and keep-driving events use.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesOptOutWinBackTurnDrivesOffClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesOptOutVariant: String,
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_OptOut_WinBack_TurnDrivesOff_Clicked"
    }

    override fun getDetailsMap(): Map<String, String> {
            val properties = EventDetailsMap<String, String>()
            properties["Drives_Opt_Out_Variant"] = drivesOptOutVariant

            return properties
        }
}
