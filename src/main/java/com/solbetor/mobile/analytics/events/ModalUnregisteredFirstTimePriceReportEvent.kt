/*
 * Records the first-time price report modal for unregistered users being opened, with no extra
 * details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ModalUnregisteredFirstTimePriceReportEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {

        /**
         * EVENT_NAME is this screen name with _Opened added.
         */
        const val SCREEN_NAME = "Modal_Unregistered_First_Time_Price_Report"

        const val EVENT_NAME = "Modal_Unregistered_First_Time_Price_Report_Opened"
    }
}
