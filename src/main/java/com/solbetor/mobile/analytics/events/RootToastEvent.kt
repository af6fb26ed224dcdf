/*
 * Detail-free analytics event that passes EVENT_NAME and both sources to BaseAnalyticsEvent; it
 * also exposes a SCREEN_NAME constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class RootToastEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Root_Toast_Opened"
        const val SCREEN_NAME = "Root_Toast"
    }
}
