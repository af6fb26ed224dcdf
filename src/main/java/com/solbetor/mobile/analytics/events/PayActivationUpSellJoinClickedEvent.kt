/*
 * Defines the analytics event named Pay_ActivationUpSell_Join_Clicked. It reports the same
 * modal-variant detail as PayActivationUpSellEvent but has no SCREEN_NAME constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayActivationUpSellJoinClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val premiumUpSellModalVariant: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map: EventDetailsMap<String, String> = EventDetailsMap()
        // This key must match the one in PayActivationUpSellEvent so the two events pair up on
        // variant.
        map["Premium_UpSell_Modal_Variant"] = this.premiumUpSellModalVariant.toString();
        return map
    }

    companion object {
        const val EVENT_NAME: String = "Pay_ActivationUpSell_Join_Clicked"
    }
}
