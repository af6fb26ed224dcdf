/*
 * Detailed analytics event whose only detail is the pay program given to the constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayEligibleLocationOffEvent (
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
)  : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * A new map on every call, with the single key PayProgram.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val SCREEN_NAME = "Pay_Eligible_LocationOff"
        /**
         * Compile-time concatenation: Pay_Eligible_LocationOff plus _Opened gives
         * Pay_Eligible_LocationOff_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
