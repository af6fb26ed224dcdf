/*
 * Defines the Win_Gas_Opened analytics event with no detail map. Its screen name constant drops
 * the _Opened suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class WinGasEvent(analyticsSource: AnalyticsSource, uiSource:String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Win_Gas_Opened"

        const val SCREEN_NAME = "Win_Gas"
    }
}
