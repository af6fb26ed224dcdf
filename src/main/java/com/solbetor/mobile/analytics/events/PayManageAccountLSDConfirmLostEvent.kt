/*
 * Defines a detail-free event for the LSD confirm-lost screen opening, built on
 * BaseAnalyticsEvent; SCREEN_NAME equals EVENT_NAME with _Opened removed from the end.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDConfirmLostEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_LSD_Confirm_Lost_Opened"
        const val SCREEN_NAME = "Pay_Manage_Account_LSD_Confirm_Lost"
    }
}
