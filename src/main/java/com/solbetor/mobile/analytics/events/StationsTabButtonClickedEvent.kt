package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user taps the Stations tab button
 */
class StationsTabButtonClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * This exact string, casing included, is the event name given to the base class.
     */
    companion object {
        const val EVENT_NAME = "Stations_Tab_Button_Clicked"
    }
}
