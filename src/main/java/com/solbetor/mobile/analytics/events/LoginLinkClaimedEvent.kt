/*
 * Analytics event without details for opening the screen shown after a login link is claimed.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LoginLinkClaimedEvent(analyticsSource: AnalyticsSource,
                            uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * The two constants are separate literals, so renaming the screen means editing both.
         */
        const val EVENT_NAME: String = "Login_Link_Claimed_Opened"
        const val SCREEN_NAME: String = "Login_Link_Claimed"
    }
}
