/*
 * Analytics event whose getDetailsMap turns the search value, search field and SAR mode flag into
 * string entries, while the name and sources go to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DirectTextSearchEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val searchValue: String,
    val searchField: String,
    val sARModeOn: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Direct_Text_Search"
    }

    override fun getDetailsMap(): Map<String, String> {
        val properties = EventDetailsMap<String, String>()
        properties["Search_Value"] = searchValue
        properties["Search_Field"] = searchField
        // Every detail value must be a String, so toString turns the Boolean into the text "true"
        // or "false".
        properties["SAR_Mode_On"] = sARModeOn.toString()
        return properties
    }
}
