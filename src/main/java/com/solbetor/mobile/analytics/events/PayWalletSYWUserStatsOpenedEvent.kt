/*
 * Describes the user-stats-opened analytics event, sending EVENT_NAME to DetailedAnalyticsEvent
 * and the pay program as its one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletSYWUserStatsOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * The returned map holds exactly one key, PayProgram, and is rebuilt each time this is called.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_SYW_User_Stats_Opened"
    }
}
