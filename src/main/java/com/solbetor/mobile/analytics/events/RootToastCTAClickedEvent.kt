/*
 * Analytics event with no details of its own: it only hands EVENT_NAME and both sources, uiSource
 * possibly null, to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class RootToastCTAClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Root_Toast_CTA_Clicked"
    }
}
