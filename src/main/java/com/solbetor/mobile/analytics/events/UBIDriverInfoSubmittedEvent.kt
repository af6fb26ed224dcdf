/*
 * Logs a submitted UBI driver info form as a detailed analytics event whose single detail comes
 * from a boolean.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class UBIDriverInfoSubmittedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val gBSignUp: Boolean
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "UBI_Driver_Info_Submitted"
    }

    /**
     * The flag is stringified, so it is sent as "true" or "false" under the key GB_Sign_Up.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("GB_Sign_Up", gBSignUp.toString())
    }
}
