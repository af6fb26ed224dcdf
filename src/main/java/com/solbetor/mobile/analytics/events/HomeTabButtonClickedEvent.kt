/*
 * Describes one detail-free analytics event; its constant name and both sources go straight to the
 * base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class HomeTabButtonClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Home_Tab_Button_Clicked"
    }
}
