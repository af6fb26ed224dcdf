/*
 * An analytics event whose single detail is the campaign ID. The constant name and both sources go
 * to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RibbonQSRViewedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val campaignID: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * The return type is declared non-null, and this body always returns a map with only
     * Campaign_ID.
     */
    override fun getDetailsMap(): Map<String, String> {
            val details = EventDetailsMap()
            details["Campaign_ID"] = campaignID.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Ribbon_QSR_Viewed"
    }
}
