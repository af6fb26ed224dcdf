/*
 * Defines a detail-free event for the LSD decline-card action, passing its constant EVENT_NAME and
 * both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDDeclineCardEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_LSD_Decline_Card"
    }
}
