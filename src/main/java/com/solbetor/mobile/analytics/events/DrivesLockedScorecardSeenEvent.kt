/*
 * Analytics event that passes its name and sources to DetailedAnalyticsEvent and reports the
 * number of recorded drives as a string detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesLockedScorecardSeenEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesRecorded: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Locked_Scorecard_Seen"
    }

    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        // The map holds only strings, so the Int is converted with toString; for example,
        // drivesRecorded = 3 is sent as "3".
        properties["Drives_Recorded"] = drivesRecorded.toString()
        return properties
    }
}
