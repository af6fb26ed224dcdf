package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user clicks on the suggest station form link
 */
class SuggestStationFormClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Distinct from Suggest_Station_Opened; this name marks the form link tap only.
     */
    companion object {
        const val EVENT_NAME: String = "Suggest_Station_Form_Clicked"
    }
}
