/*
 * Defines a detail-free "Opened" analytics event for the confirm-address-complete step. EVENT_NAME
 * is sent to the base class, and SCREEN_NAME is exposed separately and unused here.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayCardExpirationConfirmAddressCompleteEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Pay_Card_Expiration_Confirm_Address_Complete_Opened"
        const val SCREEN_NAME: String = "Pay_Card_Expiration_Confirm_Address_Complete"
    }
}
