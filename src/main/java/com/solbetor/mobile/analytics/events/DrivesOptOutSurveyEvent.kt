/*
 * Marks the opt-out survey opening as a base analytics event with no properties of its own.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesOptOutSurveyEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_OptOut_Survey_Opened"
        /**
         * This screen label differs from EVENT_NAME, which is this text with _Opened added.
         */
        const val SCREEN_NAME = "Drives_OptOut_Survey"
    }
}
