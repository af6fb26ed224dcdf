/*
 * Records a completed login, with the social network used and whether a login link was used as
 * detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LoginCompletedEvent(analyticsSource: AnalyticsSource,
                          uiSource: String?,
                          val socialNetwork: String,
                          val loginLinkUsed: Boolean) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Login_Completed"
    }

    /**
     * loginLinkUsed is written as "true" or "false" by Boolean.toString, so the detail map holds
     * only strings.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Social_Network", socialNetwork)
            put("Login_Link_Used", loginLinkUsed.toString())
        }
    }
}
