/*
 * Plain analytics event with no details, passing its fixed name and both sources to the base
 * constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollBankLoginSuccessEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        /**
         * SCREEN_NAME on the next line is this name without the trailing _Opened.
         */
        const val EVENT_NAME = "Pay_Enroll_Bank_Login_Success_Opened"
        const val SCREEN_NAME = "Pay_Enroll_Bank_Login_Success"
    }
}
