/*
 * Records that a login link was sent, with the context of the request as the only detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoginLinkSentEvent(analyticsSource: AnalyticsSource,
                         uiSource: String?,
                         val loginLinkContext: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Login_Link_Sent"
    }

    /**
     * Returns a new EventDetailsMap on each call, holding loginLinkContext unchanged under
     * Login_Link_Context.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Login_Link_Context", loginLinkContext)
        }
    }
}
