/*
 * Detailed analytics event whose one detail is the pay program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEligiblePwGBEvent (
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Returns a fresh EventDetailsMap with only the PayProgram entry.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val SCREEN_NAME = "Pay_Eligible_PwGB"
        /**
         * Built from SCREEN_NAME at compile time, so it reads Pay_Eligible_PwGB_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
