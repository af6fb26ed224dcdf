/*
 * Defines an analytics event that reports the chosen search term, required and non-null, alongside
 * the source and nullable UI source passed to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SavingsSearchRecentSearchClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val offerSearchTerm: String):DetailedAnalyticsEvent(EVENT_NAME,analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Savings_Search_RecentSearch_Clicked"
    }

    /**
     * Builds a new EventDetailsMap on each call with the single key Offer_Search_Term, the same
     * key the no-results event uses.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap().apply {
            put("Offer_Search_Term", offerSearchTerm)
        }
    }
}
