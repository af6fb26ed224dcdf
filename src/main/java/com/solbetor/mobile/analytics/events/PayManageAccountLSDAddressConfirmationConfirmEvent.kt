/*
 * Defines an analytics event with no details for confirming the LSD address confirmation, built on
 * BaseAnalyticsEvent from its fixed EVENT_NAME and the two given sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDAddressConfirmationConfirmEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_LSD_Address_Confirmation_Confirm"
    }
}
