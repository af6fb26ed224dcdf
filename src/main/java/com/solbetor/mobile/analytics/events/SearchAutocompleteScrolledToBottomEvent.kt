/*
 * Defines an analytics event recording the search field and the SAR mode flag, given with the
 * source and nullable UI source to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SearchAutocompleteScrolledToBottomEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val searchField: String,
    val sARModeOn: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Search_Autocomplete_Scrolled_To_Bottom"
    }

    /**
     * Builds a new EventDetailsMap on each call with two keys, using the same key names as the
     * result-selected event.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap().apply {
            put("Search_Field", searchField)
            // The flag is stored as the text "true" or "false".
            put("SAR_Mode_On", sARModeOn.toString())
        }
    }
}
