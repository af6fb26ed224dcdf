/*
 * Logs a view of a price spread ad. The campaign ID is the only detail in the map from
 * getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceSpreadAdViewedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val campaignID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Spread_Ad_Viewed"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // The Int becomes decimal text, so 15 is sent as "15".
            map["Campaign_ID"] = "$campaignID"
            return map
        }

}
