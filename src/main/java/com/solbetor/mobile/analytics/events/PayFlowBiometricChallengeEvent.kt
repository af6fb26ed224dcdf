/*
 * Builds the analytics event for opening the biometric challenge screen in the pay flow. It passes
 * its fixed name and the caller's sources to DetailedAnalyticsEvent and reports the pay program as
 * detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowBiometricChallengeEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Biometric_Challenge_Opened"
        /**
         * The screen name lacks the "_Opened" suffix that EVENT_NAME adds, and it is not handed to
         * the superclass here.
         */
        const val SCREEN_NAME = "Pay_Flow_Biometric_Challenge"
    }

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }
}
