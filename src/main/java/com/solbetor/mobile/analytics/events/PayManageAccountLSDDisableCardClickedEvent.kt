/*
 * Defines a detail-free event for a click on the LSD disable-card control, passing its fixed
 * EVENT_NAME and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDDisableCardClickedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_LSD_Disable_Card_Clicked"
    }
}
