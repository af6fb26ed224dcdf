/*
 * Defines a detail-free analytics event that hands its fixed name, source and optional UI source
 * straight to the base event constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LoginPasswordPromptEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Login_Password_Prompt_Opened"
        const val SCREEN_NAME = "Login_Password_Prompt"
    }
}
