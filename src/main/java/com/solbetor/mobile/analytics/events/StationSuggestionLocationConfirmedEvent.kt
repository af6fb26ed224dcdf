package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user confirms the location of a station suggestion inside the Suggest Stations module.
 */
class StationSuggestionLocationConfirmedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Only EVENT_NAME reaches the base class; this event attaches no extra details.
     */
    companion object {
        const val EVENT_NAME: String = "Station_Suggestion_Location_Confirmed"
    }
}
