/*
 * Defines an analytics event that carries one detail, the payProgram string, on top of the name,
 * source and UI source given to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayMobileHelpEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Mobile_Help"
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    /**
     * Builds a new map on each call holding the single key PayProgram.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("PayProgram", payProgram)
    }
}
