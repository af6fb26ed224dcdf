/*
 * Pay_Wallet_Find_Station_Tapped event: the name and both sources go to DetailedAnalyticsEvent,
 * and payProgram is kept as a public property for the details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayWalletFindStationTappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Wallet_Find_Station_Tapped"
    }

    /**
     * uiSource may be null, but payProgram must be non-null.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        put("PayProgram", payProgram)
    }
}
