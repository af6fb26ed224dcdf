/*
 * Defines the Win_Gas_Tab_Button_Clicked analytics event, which carries only its name, source and
 * UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class WinGasTabButtonClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(
    EVENT_NAME, analyticsSource, uiSource
) {
    companion object {
        const val EVENT_NAME = "Win_Gas_Tab_Button_Clicked"
    }
}
