/*
 * Logs the opening of a price spread ad modal. The campaign is sent as the single detail from
 * getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceSpreadAdModalOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val campaignID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Spread_Ad_Modal_Opened"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // Converted with a string template, so campaign 42 is sent as "42".
            map["Campaign_ID"] = "$campaignID"
            return map
        }

}
