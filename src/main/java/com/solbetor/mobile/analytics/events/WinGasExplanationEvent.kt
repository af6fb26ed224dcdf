/*
 * Defines the Win_Gas_Explanation_Opened analytics event with no detail map. It also exposes a
 * screen name constant for that screen.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class WinGasExplanationEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Win_Gas_Explanation_Opened"
        const val SCREEN_NAME = "Win_Gas_Explanation"
    }
}
