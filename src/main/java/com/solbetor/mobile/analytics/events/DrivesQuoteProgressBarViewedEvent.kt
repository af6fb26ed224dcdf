/*
 * Builds an event for viewing the drives quote progress bar, with the score range string as its
 * one detail, passed through unchanged.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesQuoteProgressBarViewedEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                                        val drivesScoreRange: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Quote_Progress_Bar_Viewed"
    }

    /**
     * Returns a new one-entry map keyed Drives_Score_Range on each call.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Drives_Score_Range"] = drivesScoreRange
            return map
        }
}
