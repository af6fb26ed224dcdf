/*
 * Records that claiming a login link failed, sending the failure reason as the single detail
 * entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoginLinkClaimFailedEvent(analyticsSource: AnalyticsSource,
                                uiSource: String?,
                                val loginLinkClaimFailedReason: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Login_Link_Claim_Failed"
    }

    /**
     * The reason is placed under Login_Link_Claim_Failed_Reason exactly as passed to the
     * constructor, in a new map on each call.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Login_Link_Claim_Failed_Reason", loginLinkClaimFailedReason)
        }
    }
}
