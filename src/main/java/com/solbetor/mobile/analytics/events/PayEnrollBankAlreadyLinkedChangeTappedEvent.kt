/*
 * Plain analytics event with no details: the constructor passes its fixed name and both sources
 * straight to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollBankAlreadyLinkedChangeTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Enroll_Bank_Already_Linked_Change_Tapped"
    }
}
