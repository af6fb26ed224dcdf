/*
 * Defines an analytics event with one detail, payProgram, while the base class receives the
 * derived name, source and UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayMobileTutorialEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Mobile_Tutorial"
        /**
         * Resolves to Pay_Mobile_Tutorial_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    /**
     * Creates a fresh one-entry map per call under the key PayProgram.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("PayProgram", payProgram)
    }
}
