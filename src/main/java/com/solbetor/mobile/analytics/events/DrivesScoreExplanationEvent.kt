/*
 * Defines an event with no details for opening the drives score explanation; BaseAnalyticsEvent
 * gets EVENT_NAME, and this class never uses SCREEN_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesScoreExplanationEvent(analyticsSource: AnalyticsSource, uiSource: String?)
    : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Score_Explanation_Opened"
        const val SCREEN_NAME = "Drives_Score_Explanation"
    }
}
