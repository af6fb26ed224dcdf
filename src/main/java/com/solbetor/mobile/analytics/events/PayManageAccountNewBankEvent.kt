/*
 * Defines a detail-free analytics event that passes a name derived from SCREEN_NAME, plus both
 * sources, to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountNewBankEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Manage_Account_New_Bank"
        /**
         * Resolves to Pay_Manage_Account_New_Bank_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
