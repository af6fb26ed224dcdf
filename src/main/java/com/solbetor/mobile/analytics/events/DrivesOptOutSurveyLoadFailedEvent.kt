/*
 * Marks a failed opt-out survey load as a base analytics event carrying just its name and the two
 * sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesOptOutSurveyLoadFailedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_OptOut_Survey_Load_Failed"
    }
}
