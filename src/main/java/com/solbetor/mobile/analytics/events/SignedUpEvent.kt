/*
 * Analytics event whose getDetailsMap adds three details, the sign-up type, country and
 * default-username flag, beside the fixed name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SignedUpEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val signupType: String,
    val country: String,
    val usernameDefaultAssigned: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Signed_Up"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // Type and country go in as given; the flag becomes "true" or "false".
            put("Type", signupType)
            put("Country", country)
            put("Username_Default_Assigned", usernameDefaultAssigned.toString())
        }
}
