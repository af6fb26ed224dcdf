/*
 * Defines a detail-free analytics event named by a plain literal, with no SCREEN_NAME or _Opened
 * suffix, passed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDLostRequestedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_LSD_Lost_Requested"
    }
}
