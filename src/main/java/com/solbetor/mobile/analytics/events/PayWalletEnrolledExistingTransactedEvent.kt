/*
 * Analytics event with four detail entries: two flags that arrive as strings, the pay program and
 * the premium status. The constant EVENT_NAME and both sources go to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletEnrolledExistingTransactedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val hasCredit: String,
    val hasReferrals: String,
    val payProgram: String,
    val isPremiumMember: Boolean
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    override fun getDetailsMap(): MutableMap<String, String?>? {
        val map = EventDetailsMap<String, String?>()
        // hasCredit and hasReferrals are taken as Strings and stored as passed. Only
        // isPremiumMember needs conversion, further down.
        map["Has_Credit"] = hasCredit
        map["Has_Referrals"] = hasReferrals
        map["PayProgram"] = payProgram
        // For example, true is stored as "true".
        map["IsPremiumMember"] = isPremiumMember.toString()
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Enrolled_Existing_Transacted_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Enrolled_Existing_Transacted"
    }
}
