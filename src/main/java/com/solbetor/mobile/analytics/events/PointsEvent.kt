/*
 * Describes the points-opened analytics event, whose only detail states whether the profile shown
 * is the user's own.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PointsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val isOwnProfile: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap()
            // isOwnProfile is already a String, so it is stored without conversion; the caller
            // chooses its wording.
            map["Is_Own_Profile"] = isOwnProfile
            return map
        }

    companion object {
        const val EVENT_NAME = "Points_Opened"
        const val SCREEN_NAME = "Points"
    }
}
