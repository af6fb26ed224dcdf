/*
 * Describes one detail-free analytics event; the constant name and both sources, the UI source
 * possibly null, are handed to the base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackTutorialBeginEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "GasBack_Tutorial_Begin_Opened"
        /**
         * Only EVENT_NAME is passed to the base class; this screen label stays a separate
         * constant.
         */
        const val SCREEN_NAME = "GasBack_Tutorial_Begin"
    }
}
