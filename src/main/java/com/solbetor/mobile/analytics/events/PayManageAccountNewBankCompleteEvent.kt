/*
 * Defines a detail-free analytics event that builds its name from SCREEN_NAME and hands it, with
 * both sources, to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountNewBankCompleteEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "Pay_Manage_Account_New_Bank_Complete"
        /**
         * Resolves to Pay_Manage_Account_New_Bank_Complete_Opened.
         */
        const val EVENT_NAME = "${SCREEN_NAME}_Opened"
    }
}
