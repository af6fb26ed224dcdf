/*
 * Builds an event for editing an emergency status, reporting a state and three availability values
 * for gas, power and diesel, all as strings.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class EmergencyStatusEditEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                               val state: String,
                               val hasGas: String,
                               val hasPower: String,
                               val hasDiesel: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Emergency_Status_Edit"
    }


    /**
     * Copies the four fields into a new map under fixed keys; the flags are strings, so their text
     * is sent as given, not a boolean.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["State"] = state
            map["Has_Gas"] = hasGas
            map["Has_Power"] = hasPower
            map["Has_Diesel"] = hasDiesel
            return map
        }
}
