/*
 * Records that the GasBack overview was hidden, carrying only the fixed event name and the two
 * sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackOverViewHiddenEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "GasBack_OverView_Hidden"
    }
}
