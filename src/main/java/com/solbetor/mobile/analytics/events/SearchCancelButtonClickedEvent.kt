/*
 * Defines an analytics event recording only the SAR mode flag, given with the source and nullable
 * UI source to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SearchCancelButtonClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val sARModeOn: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Search_Cancel_Button_Clicked"
    }

    /**
     * Builds a new EventDetailsMap on each call; for example, a flag of false is stored as "false"
     * under SAR_Mode_On.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap().apply {
            put("SAR_Mode_On", sARModeOn.toString())
        }
    }
}
