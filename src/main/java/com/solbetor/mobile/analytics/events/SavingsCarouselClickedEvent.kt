/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, reporting the
 * card description and card index as two details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SavingsCarouselClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val carouselCardDescription: String,
    val carouselCardIndex: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Carousel_Card_Description", carouselCardDescription)
            // Index 2 is sent as "2"; no range check is made here.
            put("Carousel_Card_Index", carouselCardIndex.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Savings_Carousel_Clicked"
    }
}
