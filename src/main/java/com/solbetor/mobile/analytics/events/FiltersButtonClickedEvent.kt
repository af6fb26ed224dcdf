/*
 * Analytics event for the filters button, reporting the chosen ratings, brands and amenities as
 * strings, plus three flags saying which of those filters were used.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersButtonClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val filteredRatings: String,
    val filteredBrands: String,
    val filteredAmenities: String,
    val didFilterRatings: Boolean,
    val didFilterBrands: Boolean,
    val didFilterAmenities: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Button_Clicked"
    }

    /**
     * The three filter strings pass through unchanged, while each Boolean is sent as the text
     * "true" or "false" from toString.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Filtered_Ratings"] = filteredRatings
        this["Filtered_Brands"] = filteredBrands
        this["Filtered_Amenities"] = filteredAmenities
        this["Did_Filter_Ratings"] = didFilterRatings.toString()
        this["Did_Filter_Brands"] = didFilterBrands.toString()
        this["Did_Filter_Amenities"] = didFilterAmenities.toString()
    }
}
