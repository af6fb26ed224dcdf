/*
 * Records a fuel log export, passing its fixed name and sources to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent

class FuelLogsExportedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val years: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Fuel_Logs_Exported"
    }

    override fun getDetailsMap(): Map<String, String> {
        // The years string is sent as given under Years, with no parsing or checking.
        return mutableMapOf("Years" to years)
    }
}
