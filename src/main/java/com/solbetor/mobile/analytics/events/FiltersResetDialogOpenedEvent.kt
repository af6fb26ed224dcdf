/*
 * Analytics event with no details for opening the filters reset dialog, handing its name and
 * sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class FiltersResetDialogOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?):
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Reset_Dialog_Opened"
    }

}
