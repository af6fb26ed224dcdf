/*
 * Analytics event for toggling the option that hides stations without fuel, reporting whether that
 * option is now enabled.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersHideStationsWithoutFuelToggledEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val isHideStationsEnabled: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Hide_Stations_Without_Fuel_Toggled"
    }

    /**
     * The flag is sent as the text "true" or "false" from Boolean.toString.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Is_Hide_Stations_Enabled"] = isHideStationsEnabled.toString()
    }

}
