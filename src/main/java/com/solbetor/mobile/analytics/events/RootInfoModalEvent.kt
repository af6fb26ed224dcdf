/*
 * An analytics event with no details. It passes its constant name and both sources to
 * BaseAnalyticsEvent and also declares a SCREEN_NAME constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class RootInfoModalEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Root_Info_Modal_Opened"
        const val SCREEN_NAME = "Root_Info_Modal"
    }
}
