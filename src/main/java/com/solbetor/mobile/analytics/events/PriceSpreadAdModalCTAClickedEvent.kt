/*
 * Logs a click on the call to action of a price spread ad modal. The campaign is reported through
 * the one-entry map built in getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PriceSpreadAdModalCTAClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val campaignID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Spread_Ad_Modal_CTA_Clicked"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // The Int is written as decimal text, so campaign 7 becomes "7".
            map["Campaign_ID"] = "$campaignID"
            return map
        }

}
