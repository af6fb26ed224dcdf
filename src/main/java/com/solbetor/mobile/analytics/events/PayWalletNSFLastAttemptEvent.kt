/*
 * Records the NSF last-attempt analytics event under EVENT_NAME, with the pay program as its only
 * detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletNSFLastAttemptEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            return map
        }

    companion object {
        /**
         * Only this name is passed to the superclass constructor; SCREEN_NAME beside it is not
         * used by this class.
         */
        const val EVENT_NAME = "Pay_Wallet_NSF_LastAttempt_Opened"
        const val SCREEN_NAME = "Pay_Wallet_NSF_LastAttempt"
    }
}
