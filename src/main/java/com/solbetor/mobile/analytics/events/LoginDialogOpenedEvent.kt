/*
 * Analytics event without details, recorded when the login dialog opens; it passes only its name
 * and sources upward.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LoginDialogOpenedEvent(analyticsSource: AnalyticsSource,
                             uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Login_Dialog_Opened"
    }
}
