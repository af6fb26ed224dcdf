/*
 * Records a brand search as a detailed analytics event. The brand ID, brand name, city, state and
 * search type given at construction become five string details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class BrandSearchEvent(analyticsSource: AnalyticsSource,
                       uiSource: String?,
                       val brandID: Int,
                       val brandName: String,
                       val city: String,
                       val state: String,
                       val searchType: String) :
    DetailedAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Brand_Search"
    }

    /**
     * Only Brand_ID needs converting, so a brandID of 305 becomes "305"; the other four values are
     * put in as given, in the order listed.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Brand_ID", brandID.toString())
            put("Brand_Name", brandName)
            put("City", city)
            put("State", state)
            put("Search_Type", searchType)
        }
    }
}
