/*
 * Defines the Win_Screen_Banner_Clicked analytics event. Source and UI source go to the base
 * class, and the clicked banner's contest id becomes the only detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class WinScreenBannerClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val winScreenBannerContestId: Int
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Detail values are strings, so the Int id is converted to decimal text; for example, 42
     * becomes "42".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Win_Screen_Banner_Contest_Id", winScreenBannerContestId.toString())
        }
    }

    companion object {

        const val EVENT_NAME = "Win_Screen_Banner_Clicked"
    }

}
