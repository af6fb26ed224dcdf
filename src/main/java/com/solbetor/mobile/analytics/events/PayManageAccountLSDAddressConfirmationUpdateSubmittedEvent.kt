/*
 * Defines a detail-free event for submitting an LSD address update, built on BaseAnalyticsEvent
 * from its constant EVENT_NAME plus the analytics and UI sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDAddressConfirmationUpdateSubmittedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_LSD_Address_Confirmation_Update_Submitted"
    }
}
