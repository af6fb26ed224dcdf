/*
 * Describes one detail-free analytics event whose constant name and both sources reach the base
 * constructor unchanged, the UI source possibly null.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackTutorialCompleteEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "GasBack_Tutorial_Complete_Opened"
        /**
         * A separate screen label; it differs from EVENT_NAME by lacking the "_Opened" suffix.
         */
        const val SCREEN_NAME = "GasBack_Tutorial_Complete"
    }
}
