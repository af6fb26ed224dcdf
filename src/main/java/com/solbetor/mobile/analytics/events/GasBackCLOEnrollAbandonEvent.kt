/*
 * Records that CLO enrollment was abandoned, carrying only the fixed event name and the two
 * sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackCLOEnrollAbandonEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "GasBack_CLO_Enroll_Abandon"
    }
}
