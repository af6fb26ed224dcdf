/*
 * A detail-free analytics event: only its constant name and the two sources are given to the
 * BaseAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class RootInfoModalScrolledToBottomEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Root_Info_Modal_Scrolled_To_Bottom"
    }
}
