/*
 * Defines the analytics event named Pay_ActivationUpSell_Opened. It passes that name and both
 * sources to DetailedAnalyticsEvent, and reports the upsell modal variant as its only detail
 * entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayActivationUpSellEvent(analyticsSource: AnalyticsSource, uiSource: String?, val premiumUpSellModalVariant: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map: EventDetailsMap<String, String> = EventDetailsMap()
        // PayActivationUpSellJoinClickedEvent writes this same key, so both events carry the
        // variant under one name.
        map["Premium_UpSell_Modal_Variant"] = this.premiumUpSellModalVariant.toString();
        return map
    }

    companion object {
        const val EVENT_NAME: String = "Pay_ActivationUpSell_Opened"
        const val SCREEN_NAME: String = "Pay_ActivationUpSell"
    }
}
