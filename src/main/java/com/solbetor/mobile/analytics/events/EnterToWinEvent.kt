/*
 * Defines an event with no details for opening the enter-to-win screen; EVENT_NAME goes to
 * BaseAnalyticsEvent and SCREEN_NAME is only declared.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class EnterToWinEvent(analyticsSource: AnalyticsSource, uiSource: String?)
    : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "EnterToWin_Opened"
        const val SCREEN_NAME = "EnterToWin"
    }

}
