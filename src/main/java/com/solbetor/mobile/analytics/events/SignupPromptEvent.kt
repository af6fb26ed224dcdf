/*
 * Analytics event without details; its constructor forwards only EVENT_NAME, not SCREEN_NAME, with
 * both sources to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SignupPromptEvent(analyticsSource: AnalyticsSource,
                        uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Signup_Prompt_Opened"
        const val SCREEN_NAME = "Signup_Prompt"
    }
}
