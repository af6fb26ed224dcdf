/*
 * Analytics event for opening the confirmation screen shown after a login link is sent, carrying
 * no details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LoginLinkSentConfirmationEvent(analyticsSource: AnalyticsSource,
                                     uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Login_Link_Sent_Confirmation_Opened"
        /**
         * EVENT_NAME and SCREEN_NAME are independent literals and must be kept in step by hand
         * when renaming.
         */
        const val SCREEN_NAME: String = "Login_Link_Sent_Confirmation"
    }
}
