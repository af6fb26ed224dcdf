/*
 * Defines a detail-free analytics event that passes its fixed name, source and nullable UI source
 * to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Manage_Account_LSD"
        /**
         * Resolves at compile time to Pay_Manage_Account_LSD_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
