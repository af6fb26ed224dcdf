/*
 * Defines an analytics event carrying payProgram as its only detail, with the derived name and
 * both sources given to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayNSFResolveEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_NSF_Resolve"
        /**
         * Resolves to Pay_NSF_Resolve_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    /**
     * Returns a fresh map with the single key PayProgram.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("PayProgram", payProgram)
    }
}
