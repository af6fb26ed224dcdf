/*
 * An analytics event carrying a campaign ID and an enabled flag as details. The constant name and
 * both sources go to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RibbonQSRClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val campaignID: Int, val enabled: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Unlike most of these events, the return type is non-null. Enabled is sent as "true" or
     * "false" through Boolean.toString, and campaign 12 becomes "12".
     */
    override fun getDetailsMap(): Map<String, String> {
            val details = EventDetailsMap()
            details["Campaign_ID"] = campaignID.toString()
            details["Enabled"] = enabled.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Ribbon_QSR_Clicked"
    }
}
