/*
 * Defines an analytics event with payProgram as its one detail, passing the derived name and both
 * sources to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayNSFLearnMoreEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_NSF_LearnMore"
        /**
         * Resolves to Pay_NSF_LearnMore_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }

    /**
     * Creates a new single-entry map per call under PayProgram.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("PayProgram", payProgram)
    }
}
