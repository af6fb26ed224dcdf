/*
 * Defines an analytics event whose details hold only the pay program. EVENT_NAME and both sources
 * go straight to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletDeactivatedBankRelinkOutstandingEvent(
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
        // payProgram is non-null, so this entry never holds null even though the map type allows
        // null values.
        map["PayProgram"] = payProgram
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Deactivated_Bank_Relink_Outstanding_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Deactivated_Bank_Relink_Outstanding"
    }
}
