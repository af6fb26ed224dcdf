/*
 * Defines the Wallet_Tab_Opened analytics event. It reports the pay program as its single detail
 * and exposes a screen name constant for the wallet tab.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class WalletTabEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {

        const val EVENT_NAME = "Wallet_Tab_Opened"

        /**
         * The screen name differs from the event name, which ends in _Opened.
         */
        const val SCREEN_NAME = "Wallet_Tab"
    }


    /**
     * The key is spelled "PayProgram" with no underscore.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("PayProgram", payProgram)
        }
    }
}
