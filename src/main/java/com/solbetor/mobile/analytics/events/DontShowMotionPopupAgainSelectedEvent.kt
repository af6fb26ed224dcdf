/*
 * Analytics event without detail properties; its constant name, source and nullable UI source are
 * forwarded to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DontShowMotionPopupAgainSelectedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Dont_Show_Motion_Popup_Again_Selected"
    }
}
