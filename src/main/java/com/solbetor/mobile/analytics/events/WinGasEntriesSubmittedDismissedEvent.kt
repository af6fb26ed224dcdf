/*
 * Defines the Win_Gas_Entries_Submitted_Dismissed analytics event. It holds its name, source and
 * UI source and has no detail map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class WinGasEntriesSubmittedDismissedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {

        const val EVENT_NAME = "Win_Gas_Entries_Submitted_Dismissed"
    }
}
