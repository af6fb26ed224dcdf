/*
 * Analytics event carrying two string details, the social network and the error text, next to the
 * fixed name and sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SignupSocialNetworkErrorEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val socialNetwork: String,
    val error: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Signup_Social_Network_Error"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            put("Social_Network", socialNetwork)
            // The error string is stored as passed, with no trimming or length limit.
            put("Error", error)
        }
}
