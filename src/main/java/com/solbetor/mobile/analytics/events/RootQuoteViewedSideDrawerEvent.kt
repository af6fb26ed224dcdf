/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, with the
 * incentives flag as its one detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RootQuoteViewedSideDrawerEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val rootProfileIncentivesEnabled: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // toString turns the flag into "true" or "false" to fit the string-valued map.
            put("Root_Profile_Incentives_Enabled", rootProfileIncentivesEnabled.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Root_Quote_Viewed_Side_Drawer"
    }
}
