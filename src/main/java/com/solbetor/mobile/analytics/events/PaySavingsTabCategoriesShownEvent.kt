/*
 * Defines an analytics event named by EVENT_NAME whose only detail is the offer categories string.
 * Source and nullable UI source pass straight to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PaySavingsTabCategoriesShownEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val offerCategories: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Each call builds a new map with the single key OfferCategories, holding the constructor
        // string as given.
        return EventDetailsMap<String, String>().apply {
            put("OfferCategories", offerCategories)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Savings_Tab_Categories_Shown"
    }
}
