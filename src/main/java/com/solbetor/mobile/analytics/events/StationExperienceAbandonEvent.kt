/*
 * Describes the event for abandoning the station experience, reporting how many steps and which
 * steps were completed, plus a duration.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationExperienceAbandonEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val numberOfStepsCompleted: Int,
    val stepsCompleted: String,
    val duration: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object { const val EVENT_NAME = "Station_Experience_Abandon" }

    /**
     * Both integers are stringified, so 2 steps and a duration of 30 give "2" and "30", and the
     * steps string goes in unchanged.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Number_Of_Steps_Completed", numberOfStepsCompleted.toString())
            put("Steps_Completed", stepsCompleted)
            put("Duration", duration.toString())
        }
    }
}
