/*
 * Builds the analytics event sent when a station experience is finished, passing the fixed event
 * name and both sources to DetailedAnalyticsEvent. It also supplies the step count, the step list
 * and the duration as string details when asked.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class StationExperienceDoneEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val numberOfStepsCompleted: Int,
    val stepsCompleted: String,
    val duration: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Station_Experience_Done"
    }

    /**
     * Both integers are written as decimal text, so 3 steps and a duration of 45 become "3" and
     * "45". The step list passes through exactly as the caller built it.
     */
    override fun getDetailsMap(): Map<String, String> {
        val detailsMap = EventDetailsMap<String, String>()
        detailsMap["Number_Of_Steps_Completed"] = numberOfStepsCompleted.toString()
        detailsMap["Steps_Completed"] = stepsCompleted
        detailsMap["Duration"] = duration.toString()

        return detailsMap
    }
}
