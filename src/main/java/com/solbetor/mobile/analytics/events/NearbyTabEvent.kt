/*
 * Records the nearby tab being opened, with no extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class NearbyTabEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {

        /**
         * EVENT_NAME is this screen name with _Opened added.
         */
        const val SCREEN_NAME = "Nearby_Tab"

        const val EVENT_NAME = "Nearby_Tab_Opened"
    }
}
