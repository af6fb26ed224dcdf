/*
 * Records an analytics event with two details, the pay program and the premium flag. It hands the
 * constant EVENT_NAME and both sources to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletContinueEnrollmentEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val isPremiumMember: Boolean
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    override fun getDetailsMap(): MutableMap<String, String?>? {
        val map = EventDetailsMap<String, String?>()
        map["PayProgram"] = payProgram
        // Kotlin's Boolean.toString yields "true" or "false", which is the text form the String
        // map values need.
        map["IsPremiumMember"] = isPremiumMember.toString()
        return map
    }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Continue_Enrollment_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Continue_Enrollment"
    }
}
