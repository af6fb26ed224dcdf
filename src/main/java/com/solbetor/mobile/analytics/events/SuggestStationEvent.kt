package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user navigates to the "Suggest a Station" screen from any entry vector.
 */
class SuggestStationEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * SCREEN_NAME sits beside EVENT_NAME, but only EVENT_NAME is handed to the base class.
     */
    companion object {
        const val EVENT_NAME: String = "Suggest_Station_Opened"
        const val SCREEN_NAME: String = "Suggest_Station"
    }
}
