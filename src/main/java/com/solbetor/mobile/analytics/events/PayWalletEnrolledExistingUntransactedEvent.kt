/*
 * Describes one analytics event whose details map holds Has_Credit, Has_Referrals, PayProgram and
 * IsPremiumMember. The constructor hands the constant EVENT_NAME and the analytics and UI sources
 * to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletEnrolledExistingUntransactedEvent(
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
        // The two flag values are Strings formatted by the caller and copied in as given, while
        // isPremiumMember is a Boolean turned into "true" or "false".
        map["Has_Credit"] = hasCredit
        map["Has_Referrals"] = hasReferrals
        map["PayProgram"] = payProgram
        map["IsPremiumMember"] = isPremiumMember.toString()
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Enrolled_Existing_Untransacted_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Enrolled_Existing_Untransacted"
    }
}
