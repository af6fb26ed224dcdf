/*
 * Analytics event with no detail properties; the constructor forwards EVENT_NAME and both sources
 * to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DebugSectionEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * Only EVENT_NAME reaches the superclass here; this constant is not used within the class.
         */
        const val SCREEN_NAME = "Debug_Section"
        const val EVENT_NAME = "Debug_Section_Opened"
    }
}
