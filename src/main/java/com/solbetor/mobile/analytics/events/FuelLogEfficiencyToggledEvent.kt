/*
 * Defines an analytics event for switching the efficiency display on or off, adding that choice as
 * a detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FuelLogEfficiencyToggledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val enabled: Boolean,
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Fuel_Log_Efficiency_Toggled"
    }

    /**
     * Stores the flag as "true" or "false" under "Enabled", the same key that the smart sort
     * toggle event uses.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Enabled", enabled.toString())
        }
    }
}
