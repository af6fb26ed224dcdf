/*
 * Describes one analytics event with no extra details; its constant name, the source and the
 * nullable UI source go straight to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackOverviewEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "GasBack_Overview_Opened"
        /**
         * A screen label kept apart from EVENT_NAME; only EVENT_NAME reaches the base constructor
         * here.
         */
        const val SCREEN_NAME = "GasBack_Overview"
    }
}
