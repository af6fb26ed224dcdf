/*
 * Defines an analytics event for opening the add screen, keeping a screen name whose "_Opened"
 * form is the event name, plus one flag.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FuelLogAddEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val isPayTransaction: Boolean,
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Fuel_Log_Add"
        const val EVENT_NAME = "Fuel_Log_Add_Opened"
    }

    /**
     * Adds one entry, Is_Pay_Transaction, as "true" or "false" so the details map stays all
     * strings.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Is_Pay_Transaction", isPayTransaction.toString())
        }
    }
}
