/*
 * Defines an analytics event that passes EVENT_NAME, the analytics source and the optional UI
 * source to its superclass. It reports one detail, the modal variant string.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayPwGBModalEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val pwGBModalVariants: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Each call builds a new map holding the single entry PwGB_Modal_Variants.
        return EventDetailsMap<String, String>().apply {
            put("PwGB_Modal_Variants", pwGBModalVariants)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_PwGB_Modal_Opened"
        /**
         * Kept beside EVENT_NAME but not passed to the superclass by this class.
         */
        const val SCREEN_NAME = "Pay_PwGB_Modal"
    }
}
