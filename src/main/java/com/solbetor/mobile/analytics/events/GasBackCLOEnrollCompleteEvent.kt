/*
 * Marks the CLO enrollment complete screen being opened. EVENT_NAME is SCREEN_NAME plus _Opened,
 * and no details are attached.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackCLOEnrollCompleteEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "GasBack_CLO_Enroll_Complete"
        const val EVENT_NAME = "GasBack_CLO_Enroll_Complete_Opened"
    }
}
