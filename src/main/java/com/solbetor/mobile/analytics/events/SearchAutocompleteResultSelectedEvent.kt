/*
 * Defines an analytics event that records which search field was used, whether SAR mode was on and
 * the kind of selection, all passed as detail values.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SearchAutocompleteResultSelectedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val searchField: String,
    val sARModeOn: Boolean,
    val searchSelectionType: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Search_Autocomplete_Result_Selected"
    }

    /**
     * Builds a new EventDetailsMap on each call with three keys, all stored as strings.
     */
    override fun getDetailsMap(): Map<String, String?> {
        return EventDetailsMap().apply {
            put("Search_Field", searchField)
            // Boolean.toString turns the flag into "true" or "false", since the map holds only
            // strings.
            put("SAR_Mode_On", sARModeOn.toString())
            put("Search_Selection_Type", searchSelectionType)
        }
    }
}
