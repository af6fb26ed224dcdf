/*
 * Records the drive export screen being opened, with no extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class MyCarExportDrivesEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        /**
         * This is SCREEN_NAME with _Opened added.
         */
        const val EVENT_NAME = "My_Car_Export_Drives_Opened"
        const val SCREEN_NAME = "My_Car_Export_Drives"
    }
}
