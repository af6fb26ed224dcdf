/*
 * Defines the Win_Gas_Entry_Picker_Opened analytics event, which carries only its name, source and
 * UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class WinGasEntryPickerOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {

        const val EVENT_NAME = "Win_Gas_Entry_Picker_Opened"
    }
}
