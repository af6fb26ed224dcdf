/*
 * Analytics event whose EVENT_NAME ends in "_Clicked" and whose companion defines no SCREEN_NAME.
 * The caller's sources go to DetailedAnalyticsEvent, and the details map carries only the pay
 * program.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletExistingJoinClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    override fun getDetailsMap(): MutableMap<String, String?>? {
        val map = EventDetailsMap<String, String?>()
        map["PayProgram"] = payProgram
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Existing_Join_Clicked"
    }
}
