/*
 * Defines an analytics event that carries one required offer type alongside the source and
 * nullable UI source passed to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SavingsTabClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val offerType: String):DetailedAnalyticsEvent(EVENT_NAME,analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Savings_Tab_Clicked"
    }

    /**
     * Builds a new EventDetailsMap on each call, holding the offer type under the key Offer_Type.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap().apply {
            put("Offer_Type", offerType)
        }
    }
}
