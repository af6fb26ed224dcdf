/*
 * Records the cached responses over 500MB event with a disk usage Int supplied by the caller. No
 * threshold is checked in this class, which only reports the value.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CachedResponsesOver500MBEvent(analyticsSource: AnalyticsSource, uiSource: String?, val diskUsage: Int) : DetailedAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Cached_Responses_Over_500MB"
    }

    /**
     * Disk_Usage is the decimal text of the Int, so 612 becomes "612".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Disk_Usage", diskUsage.toString())
        }
    }
}
