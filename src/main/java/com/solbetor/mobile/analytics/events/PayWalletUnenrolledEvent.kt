/*
 * Describes the unenrolled-screen-opened analytics event, sending the pay program and the landing
 * page screen type as its two string details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletUnenrolledEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val landingPageScreenType: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            map["PayProgram"] = payProgram
            // The landing page screen type goes into the map exactly as it was given, with no
            // mapping, so the caller decides which values are reported.
            map["Landing_Page_Screen_Type"] = landingPageScreenType
            return map
        }

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Unenrolled_Opened"
        const val SCREEN_NAME = "Pay_Wallet_Unenrolled"
    }
}
