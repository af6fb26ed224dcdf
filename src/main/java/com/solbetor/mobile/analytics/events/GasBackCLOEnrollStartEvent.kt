/*
 * Marks the CLO enrollment start screen being opened, carrying only its fixed event name and the
 * sources passed to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackCLOEnrollStartEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "GasBack_CLO_Enroll_Start"
        const val EVENT_NAME = "GasBack_CLO_Enroll_Start_Opened"
    }
}
