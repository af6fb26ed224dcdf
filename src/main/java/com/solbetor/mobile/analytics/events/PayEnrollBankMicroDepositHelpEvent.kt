/*
 * Plain analytics event with no details; the constructor forwards its fixed name and both sources
 * to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollBankMicroDepositHelpEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        /**
         * SCREEN_NAME below is this name with the trailing _Opened dropped.
         */
        const val EVENT_NAME = "Pay_Enroll_Bank_MicroDeposit_Help_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_MicroDeposit_Help"
    }
}
