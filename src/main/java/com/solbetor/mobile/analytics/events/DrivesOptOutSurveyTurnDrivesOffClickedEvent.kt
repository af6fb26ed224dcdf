/*
 * Marks the survey's turn-drives-off click as a base analytics event with no properties beyond its
 * name, the analytics source and the UI source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesOptOutSurveyTurnDrivesOffClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_OptOut_Survey_TurnDrivesOff_Clicked"
    }
}
