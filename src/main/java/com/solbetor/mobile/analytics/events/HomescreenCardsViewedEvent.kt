/*
 * Describes one analytics event with a single string detail listing viewed cards, beside the
 * constant name and sources given to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class HomescreenCardsViewedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val cardsViewed: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        // The caller's string is stored as given, with no splitting or checks.
        put("Cards_Viewed", cardsViewed)
    }

    companion object {
        const val EVENT_NAME = "Homescreen_Cards_Viewed"
    }
}
